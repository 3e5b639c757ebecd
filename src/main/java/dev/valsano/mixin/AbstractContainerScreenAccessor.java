/*
 * Lets callers read the screen's left and top position by casting a screen instance to this
 * interface; Mixin generates both getter bodies.
 */
package dev.valsano.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the container screen's left and top position. */
@Environment(EnvType.CLIENT)
@Mixin(class_465.class)
public interface AbstractContainerScreenAccessor {

  @Accessor("field_2776")
  int valsaNo$getLeftPos();

  @Accessor("field_2800")
  int valsaNo$getTopPos();
}
