/*
 * Stand-in for Entity Model Features' model hook: a model is an EMF model when the loaded resources hold a
 * CEM model for its mob.
 */
package traben.entity_model_features.mixin;

import net.minecraft.class_1299;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3879;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import traben.entity_model_features.models.IEMFModel;

@Mixin(class_3879.class)
public abstract class ModelMixin implements IEMFModel {
    @Shadow
    @Final
    public class_1299<?> entityType;

    @Override
    public boolean emf$isEMFModel() {
        String mob = class_1299.method_5890(entityType).method_12832();
        return hasResource("optifine/cem/" + mob + ".jem") || hasResource("emf/cem/" + mob + ".jem");
    }

    private static boolean hasResource(String path) {
        return class_310.method_1551().method_1478().method_14486(class_2960.method_60655("minecraft", path)).isPresent();
    }
}
