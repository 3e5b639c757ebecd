/* Stand-in for Minecraft's Squid (class_1477): its tentacles turn as it ticks. */
package net.minecraft;

public class class_1477 extends class_1309 {
    /** tentacleAngle, in radians. */
    public float field_6908;

    public class_1477(class_1299<?> type, class_638 level) {
        super(type, level);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // This grows without bound, unlike vanilla, which derives the angle from a sine.
        field_6908 += 0.25f;
    }

    /** handleEntityEvent: 19 starts the tentacles over. */
    @Override
    public void method_5711(byte event) {
        if (event == 19) field_6908 = 0;
    }
}
