/* Stand-in for Minecraft's HumanoidModel (class_572): arms and legs swung by the walk, folded when riding. */
package net.minecraft;

public class class_572<T extends class_10034> extends class_3879<T> {
    /** rightArm. */
    public final class_630 field_3401 = new class_630();
    /** leftArm. */
    public final class_630 field_27433 = new class_630();
    /** rightLeg. */
    public final class_630 field_3392 = new class_630();
    /** leftLeg. */
    public final class_630 field_3397 = new class_630();

    public class_572(class_1299<?> entityType) {
        super(entityType);
    }

    /**
     * Only the walk swing and the riding pose are set here; Minecraft's model also turns the head
     * and poses crouching, attacks and arm bobbing.
     */
    @Override
    public void method_2819(T state) {
        resetPose();
        float swing = state.walkAnimationPos * 0.6662f;
        float amount = state.walkAnimationSpeed;
        field_3401.field_3654 = (float) Math.cos(swing + Math.PI) * amount;
        field_27433.field_3654 = (float) Math.cos(swing) * amount;
        field_3392.field_3654 = (float) Math.cos(swing) * 1.4f * amount;
        field_3397.field_3654 = (float) Math.cos(swing + Math.PI) * 1.4f * amount;
        if (state.isPassenger) {
            field_3401.field_3654 += (float) (-Math.PI / 5);
            field_27433.field_3654 += (float) (-Math.PI / 5);
            field_3392.field_3654 = -1.4137167f;
            field_3392.field_3675 = (float) (Math.PI / 10);
            field_3392.field_3674 = 0.07853982f;
            field_3397.field_3654 = -1.4137167f;
            field_3397.field_3675 = (float) (-Math.PI / 10);
            field_3397.field_3674 = -0.07853982f;
        }
    }

    @Override
    public void resetPose() {
        field_3401.reset();
        field_27433.reset();
        field_3392.reset();
        field_3397.reset();
    }

    @Override
    public String pose() {
        return " legs R" + field_3392 + " L" + field_3397;
    }
}
