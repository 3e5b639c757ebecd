/* Stand-in for Entity Model Features' render hook: an EMF model drawn while its in-GUI flag is set stands still. */
package traben.entity_model_features.mixin;

import net.minecraft.class_11661;
import net.minecraft.class_11683;
import net.minecraft.class_1921;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4618;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import traben.entity_model_features.models.IEMFModel;
import traben.entity_model_features.models.animation.EMFAnimationEntityContext;

@Mixin(class_11683.class)
public abstract class ModelFeatureRendererMixin {
    @Inject(method = "method_73000",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3879;method_2819(Ljava/lang/Object;)V", shift = At.Shift.AFTER))
    private void emf$standStillInGui(class_11661.class_11670<?> submit, class_1921 renderType, class_4588 vertices,
                                     class_4618 outlines, class_4597.class_4598 buffers, CallbackInfo ci) {
        if (EMFAnimationEntityContext.setIsInGui && ((IEMFModel) submit.comp_4505()).emf$isEMFModel()) {
            submit.comp_4505().resetPose();
        }
    }
}
