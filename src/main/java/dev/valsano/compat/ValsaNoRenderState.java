package dev.valsano.compat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10017;

/**
 * Mixin-implemented interface on the entity render state - how per-puppet settings
 * travel with the render state.
 */
@Environment(EnvType.CLIENT)
public interface ValsaNoRenderState {

    void valsaNo$setValsaNoPuppet(boolean puppet);

    boolean valsaNo$isValsaNoPuppet();

    /** 0 = standing, 1 = sitting. */
    void valsaNo$setSitBlend(float blend);

    float valsaNo$sitBlend();

    /** Flags {@code state} as a puppet and clears its entity-specific render data. */
    static void markPuppet(class_10017 state) {
        ((ValsaNoRenderState) state).valsaNo$setValsaNoPuppet(true);
        // Entity-specific data is cleared so nothing from the source entity leaks into the
        // puppet's render.
        state.field_61823.clear();
        state.field_61822 = 0f;
        state.field_53337 = null;
    }
}
