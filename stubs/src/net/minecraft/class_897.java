/* Stand-in for Minecraft's EntityRenderer (class_897): turns an entity into a render state. */
package net.minecraft;

import java.util.function.Supplier;

public class class_897<T extends class_1297, S extends class_10017> {
    private final Supplier<S> stateFactory;

    public class_897(Supplier<S> stateFactory) {
        this.stateFactory = stateFactory;
    }

    /** createRenderState(): a new, empty state. */
    public S method_55269() {
        return stateFactory.get();
    }

    /** createRenderState(entity, partialTick): a state filled from the entity. */
    public final S method_62425(T entity, float partialTick) {
        S state = method_55269();
        extractRenderState(entity, state, partialTick);
        return state;
    }

    /**
     * Fills only a few fields; Minecraft's also records position, age, light and visibility.
     */
    protected void extractRenderState(T entity, S state, float partialTick) {
        state.entityType = entity.method_5864();
        state.field_53329 = entity.method_17681();
        state.field_53330 = entity.method_17682();
        state.field_61822 = entity.method_17681() / 2;
        state.field_61823.add(entity.method_73189());
        state.field_53337 = entity.getCustomName();
        state.isPassenger = entity.method_5765();
        state.shows = entity.shows();
    }

    /** getBoundingBoxForCulling. */
    protected class_238 method_62358(T entity) {
        double half = entity.method_17681() / 2.0;
        return new class_238(entity.method_23317() - half, entity.method_23318(), entity.method_23321() - half,
                entity.method_23317() + half, entity.method_23318() + entity.method_17682(), entity.method_23321() + half);
    }
}
