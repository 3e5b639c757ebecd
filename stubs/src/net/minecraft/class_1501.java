/* Stand-in for Minecraft's Llama (class_1501), with its variant enum (class_7993). */
package net.minecraft;

public class class_1501 extends class_1309 {
    public enum class_7993 { CREAMY, WHITE, BROWN, GRAY }

    public class_1501(class_1299<?> type, class_638 level) {
        super(type, level, class_9334.field_56139);
    }
}
