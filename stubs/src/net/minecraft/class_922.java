/* Stand-in for Minecraft's LivingEntityRenderer (class_922): a living entity's state, model and texture. */
package net.minecraft;

import java.util.function.Supplier;

public class class_922<T extends class_1309, S extends class_10042, M extends class_3879<? super S>> extends class_897<T, S> {
    private final M model;

    public class_922(Supplier<S> stateFactory, M model) {
        super(stateFactory);
        this.model = model;
    }

    /** getModel. */
    public M method_4038() {
        return model;
    }

    /** getTextureLocation. */
    public class_2960 method_3885(S state) {
        // Builds the path from the mob's id; in Minecraft this method is abstract and each
        // renderer names its own texture.
        String path = class_1299.method_5890(state.entityType).method_12832();
        return class_2960.method_60655("minecraft", "textures/entity/" + path + "/" + path + ".png");
    }

    @Override
    protected void extractRenderState(T entity, S state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.field_53446 = entity.field_6220 + (entity.field_6283 - entity.field_6220) * partialTick;
        state.field_53447 = entity.field_6241 - state.field_53446;
        state.field_53448 = entity.getXRot();
        state.walkAnimationPos = entity.field_42108.position();
        state.walkAnimationSpeed = entity.field_42108.method_48566();
    }
}
