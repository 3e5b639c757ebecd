/*
 * Bends a humanoid model toward a seated pose by a blend factor, where 0 leaves the pose
 * unchanged. The arm rotations are added on top of the current pose, while each leg moves from its
 * current angles toward targets that are mirrored in y and z for the other side.
 */
package dev.valsano.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_572;
import net.minecraft.class_630;

/**
 * Relaxed sitting pose blended onto a humanoid model.
 */
@Environment(EnvType.CLIENT)
public final class SeatedPose {
    private static final float LEG_X_ROT = -1.4137167f;
    private static final float LEG_Y_ROT = 0.31415927f;
    private static final float LEG_Z_ROT = 0.07853982f;
    private static final float ARM_X_ROT = -0.62831855f;

    private SeatedPose() {}

    public static void fold(class_572<?> model, float blend) {
        model.field_3401.field_3654 += ARM_X_ROT * blend;
        model.field_27433.field_3654 += ARM_X_ROT * blend;
        toward(model.field_3392, LEG_X_ROT, LEG_Y_ROT, LEG_Z_ROT, blend);
        toward(model.field_3397, LEG_X_ROT, -LEG_Y_ROT, -LEG_Z_ROT, blend);
    }

    private static void toward(class_630 leg, float xRot, float yRot, float zRot, float blend) {
        // At blend 1 the leg lands exactly on the target, and at 0.5 it moves halfway there.
        leg.field_3654 += (xRot - leg.field_3654) * blend;
        leg.field_3675 += (yRot - leg.field_3675) * blend;
        leg.field_3674 += (zRot - leg.field_3674) * blend;
    }
}
