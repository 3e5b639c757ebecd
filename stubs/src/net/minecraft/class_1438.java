/* Stand-in for Minecraft's MushroomCow (class_1438), with its variant enum (class_4053). */
package net.minecraft;

public class class_1438 extends class_10730 {
    public enum class_4053 { RED, BROWN }

    public class_1438(class_1299<?> type, class_638 level) {
        super(type, level, class_9334.field_56133);
    }
}
