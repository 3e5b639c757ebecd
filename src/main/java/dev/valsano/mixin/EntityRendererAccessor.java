/*
 * Exposes a protected renderer method that returns a bounding box for a given entity, callable by
 * casting a renderer to this interface.
 */
package dev.valsano.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_238;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Exposes the renderer's protected culling bounding box helper. */
@Environment(EnvType.CLIENT)
@Mixin(class_897.class)
public interface EntityRendererAccessor {

  /**
   * Mixin supplies the body, which calls the named method.
   */
  @Invoker("method_62358")
  class_238 valsaNo$getBoundingBoxForCulling(class_1297 entity);
}
