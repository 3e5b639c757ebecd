package dev.valsano.compat;

import dev.valsano.ValsaNoClient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Reflective bridge to Entity Model Features, resolved once by class name - never a
 * compile dependency, so the mod runs fine without it.
 *
 * <p>EMF's {@code EMFAnimationEntityContext#setIsInGui} static flag marks an entity as
 * rendered in a GUI; we switch it off around each puppet's render and restore it after,
 * so on-screen mobs keep their walking animations.
 */
@Environment(EnvType.CLIENT)
public final class EmfCompat {

    private static final String CONTEXT_CLASS =
            "traben.entity_model_features.models.animation.EMFAnimationEntityContext";

    /** {@code EMFAnimationEntityContext#setIsInGui} - null when EMF is absent or reshaped. */
    private static final Field IS_IN_GUI;

    /** The value to restore after the puppet render. */
    private static boolean savedInGui;

    private static boolean active;

    static {
        Field field = null;
        try {
            // ClassNotFoundException is caught on its own so a missing EMF stays silent while a
            // changed EMF logs a warning.
            Class<?> context = Class.forName(CONTEXT_CLASS); // checked: absent means not EMF
            field = context.getField("setIsInGui");
        } catch (ClassNotFoundException notInstalled) {
            // no EMF - nothing to do
        } catch (ReflectiveOperationException | RuntimeException e) {
            // EMF present but reshaped: puppets render with EMF's GUI behaviour.
            ValsaNoClient.LOGGER.warn(
                    "[EMF] is installed but its animation context is not shaped as expected; "
                            + "on-screen mobs may not play their walking animation", e);
        }
        // Final field assigned once here; null means every puppet-render call below returns at
        // once.
        IS_IN_GUI = field;
        if (IS_IN_GUI != null) {
            ValsaNoClient.LOGGER.debug("[EMF] detected — on-screen mobs will keep their walking animations.");
        }
    }

    private EmfCompat() {
    }

    public static boolean isAvailable() {
        return IS_IN_GUI != null;
    }

    /** Call before each puppet's submit: lets EMF animate this one. No-op without EMF. */
    public static void beginPuppetRender() {
        if (IS_IN_GUI == null) return;
        try {
            // The current flag is saved first so endPuppetRender can restore whatever EMF had, not
            // just true.
            savedInGui = IS_IN_GUI.getBoolean(null);
            IS_IN_GUI.setBoolean(null, false);
            active = true;
        } catch (IllegalAccessException e) {
            // Leave the flag untouched.
        }
    }

    /** Call after each puppet's submit. No-op without EMF. */
    public static void endPuppetRender() {
        // Without a matching successful begin, end must not overwrite the flag with a stale saved
        // value.
        if (IS_IN_GUI == null || !active) return;
        try {
            IS_IN_GUI.setBoolean(null, savedInGui);
        } catch (IllegalAccessException e) {
            // Same as above: leave the flag untouched.
        }
        // Cleared even if restoring failed, so a second end call does nothing.
        active = false;
    }

    /** {@code IEMFModel#emf$isEMFModel()}, null when EMF is absent or the interface reshaped. */
    private static final Method IS_EMF_MODEL = valsaNo$findIsEmfModel();

    private static Method valsaNo$findIsEmfModel() {
        try {
            return Class.forName("traben.entity_model_features.models.IEMFModel")
                    .getMethod("emf$isEMFModel");
        } catch (ClassNotFoundException notInstalled) {
            return null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            ValsaNoClient.LOGGER.warn("[EMF] is installed but IEMFModel is not shaped as expected", e);
            return null;
        }
    }

    /**
     * Does {@code model} carry an EMF replacement model? False when EMF is absent, the model
     * is null, or the check fails.
     */
    public static boolean isModelReplaced(Object model) {
        if (IS_EMF_MODEL == null || model == null) return false;
        try {
            // Any non-Boolean or null result counts as not replaced.
            return IS_EMF_MODEL.invoke(model) instanceof Boolean replaced && replaced;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false; // can't tell -> go vanilla
        }
    }
}
