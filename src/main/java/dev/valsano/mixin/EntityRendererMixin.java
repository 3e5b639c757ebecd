/*
 * After the renderer builds a render state for an entity, tags that state as a puppet while
 * PuppetRenderGuard is active, so later render code, such as the GUI entity mixin, can tell puppet
 * states apart.
 */
package dev.valsano.mixin;

import dev.valsano.compat.PuppetRenderGuard;
import dev.valsano.compat.ValsaNoRenderState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10017;
import net.minecraft.class_1297;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Marks render states created while the puppet render guard is active as puppet states. */
@Environment(EnvType.CLIENT)
@Mixin(class_897.class)
public class EntityRendererMixin {

  /**
   * Injecting at RETURN lets the callback see the finished state through cir.getReturnValue()
   * without changing what is returned.
   */
  @Inject(method = "method_62425(Lnet/minecraft/class_1297;F)Lnet/minecraft/class_10017;", at = @At("RETURN"))
  private void valsaNo$tagPuppetState(class_1297 entity, float partialTick, CallbackInfoReturnable<class_10017> cir) {
    if (PuppetRenderGuard.active()) {
      ValsaNoRenderState.markPuppet(cir.getReturnValue());
    }
  }
}
