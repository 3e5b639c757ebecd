/*
 * Brackets a GUI entity render with EmfCompat.beginPuppetRender at the head and endPuppetRender at
 * the tail whenever the render state carries the puppet flag set by EntityRendererMixin.
 */
package dev.valsano.mixin;

import dev.valsano.compat.EmfCompat;
import dev.valsano.compat.ValsaNoRenderState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10017;
import net.minecraft.class_11235;
import net.minecraft.class_11252;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Wraps the GUI render of a puppet entity in {@link EmfCompat}'s begin/end puppet render calls. */
@Environment(EnvType.CLIENT)
@Mixin(class_11235.class)
public class GuiEntityRendererMixin {

  @Inject(method = "method_70909(Lnet/minecraft/class_11252;Lnet/minecraft/class_4587;)V", at = @At("HEAD"))
  private void valsaNo$beginPuppetWalk(class_11252 state, class_4587 poseStack, CallbackInfo ci) {
    // Both hooks read the flag from the same state argument, so each begin at HEAD is matched by
    // an end at TAIL as long as the flag does not change during the render.
    if (valsaNo$isPuppet(state.comp_4134())) {
      EmfCompat.beginPuppetRender();
    }
  }

  @Inject(method = "method_70909(Lnet/minecraft/class_11252;Lnet/minecraft/class_4587;)V", at = @At("TAIL"))
  private void valsaNo$endPuppetWalk(class_11252 state, class_4587 poseStack, CallbackInfo ci) {
    if (valsaNo$isPuppet(state.comp_4134())) {
      EmfCompat.endPuppetRender();
    }
  }

  /**
   * Returns false for states that were never marked, since the mixed-in flag field starts false.
   */
  private static boolean valsaNo$isPuppet(class_10017 renderState) {
    // This cast relies on EntityRenderStateMixin adding ValsaNoRenderState to every
    // class_10017.
    return ((ValsaNoRenderState) renderState).valsaNo$isValsaNoPuppet();
  }
}
