/* Stand-in for Minecraft's Parrot (class_1453), with its variant enum (class_7989). */
package net.minecraft;

public class class_1453 extends class_1321 implements class_1432 {
    public enum class_7989 { RED_BLUE, BLUE, GREEN, YELLOW_BLUE, GRAY }

    public class_1453(class_1299<?> type, class_638 level) {
        super(type, level, class_9334.field_56150);
    }
}
