/*
 * Adds two fields to every entity render state and implements ValsaNoRenderState over them, so
 * other mixins can cast any such state to that interface to set or read the puppet flag and the
 * sit blend.
 */
package dev.valsano.mixin;

import dev.valsano.compat.ValsaNoRenderState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10017;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/** Carries the {@link ValsaNoRenderState} flags on vanilla's entity render state. */
@Environment(EnvType.CLIENT)
@Mixin(class_10017.class)
public class EntityRenderStateMixin implements ValsaNoRenderState {

  @Unique
  private boolean valsaNo$isPuppet;
  /**
   * Starts at 0, which the seated-leg fold treats as no fold and skips.
   */
  @Unique
  private float valsaNo$sitBlend;

  @Override
  public void valsaNo$setValsaNoPuppet(boolean puppet) {
    this.valsaNo$isPuppet = puppet;
  }

  @Override
  public boolean valsaNo$isValsaNoPuppet() {
    return this.valsaNo$isPuppet;
  }

  @Override
  public void valsaNo$setSitBlend(float blend) {
    this.valsaNo$sitBlend = blend;
  }

  @Override
  public float valsaNo$sitBlend() {
    return this.valsaNo$sitBlend;
  }
}
