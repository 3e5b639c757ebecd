package dev.valsano.mixin;

import dev.valsano.compat.ValsaNoRenderState;
import dev.valsano.render.SeatedPose;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10017;
import net.minecraft.class_11661;
import net.minecraft.class_11683;
import net.minecraft.class_1921;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4618;
import net.minecraft.class_572;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Folds the legs of a humanoid model into a seated pose, weighted by the sit blend carried on its render state. Runs right after the model has
 * been set up from the state ({@code class_3879#method_2819}).
 */
@Environment(EnvType.CLIENT)
@Mixin(class_11683.class)
public class ModelFeatureRendererMixin {

  /**
   * Injected just after the model is set up from the state, so the fold overrides the leg angles
   * that setup just wrote and is not overwritten by it.
   */
  @Inject(method = "method_73000",
          at = @At(value = "INVOKE",
                   target = "Lnet/minecraft/class_3879;method_2819(Ljava/lang/Object;)V",
                   shift = At.Shift.AFTER))
  private void valsaNo$foldSeatedLegs(class_11661.class_11670<?> state, class_1921 renderLayer, class_4588 buffer, class_4618 outline,
                                           class_4597.class_4598 immediate, CallbackInfo ci) {
    var model = state.comp_4505();
    // Only entity render states carry a sit blend; any other state is left unchanged.
    if (!(state.comp_4506() instanceof class_10017 renderState)) {
      return;
    }
    var blend = ((ValsaNoRenderState) renderState).valsaNo$sitBlend();
    // A blend of zero or less means the model is not seated, so the vanilla pose is left as it is.
    if (blend <= 0) {
      return;
    }
    // Only humanoid models have the leg parts that fold touches.
    if (model instanceof class_572<?> view) {
      SeatedPose.fold(view, blend);
    }
  }
}
