/* Stand-in for Entity Model Features' GUI hook: sets its in-GUI flag while an entity is drawn into a GUI box. */
package traben.entity_model_features.mixin;

import net.minecraft.class_490;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import traben.entity_model_features.models.animation.EMFAnimationEntityContext;

@Mixin(class_490.class)
public abstract class InventoryScreenMixin {
    @Inject(method = "method_2486", at = @At("HEAD"))
    private static void emf$enterGui(CallbackInfo ci) {
        EMFAnimationEntityContext.setIsInGui = true;
    }

    @Inject(method = "method_2486", at = @At("RETURN"))
    private static void emf$leaveGui(CallbackInfo ci) {
        EMFAnimationEntityContext.setIsInGui = false;
    }
}
