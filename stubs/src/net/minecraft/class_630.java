/* Stand-in for Minecraft's ModelPart (class_630): a part's rotation, in radians. */
package net.minecraft;

public class class_630 {
    /** xRot. */
    public float field_3654;
    /** yRot. */
    public float field_3675;
    /** zRot. */
    public float field_3674;

    /**
     * Zeroes the rotation; the real resetPose restores the initial pose.
     */
    void reset() {
        field_3654 = field_3675 = field_3674 = 0;
    }

    @Override
    public String toString() {
        return String.format("(%.2f,%.2f,%.2f)", field_3654, field_3675, field_3674);
    }
}
