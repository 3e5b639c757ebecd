/* Stand-in for Minecraft's Axolotl (class_5762), with its variant enum (class_5767). */
package net.minecraft;

public class class_5762 extends class_1309 {
    public enum class_5767 { LUCY, WILD, GOLD, CYAN, BLUE }

    public class_5762(class_1299<?> type, class_638 level) {
        super(type, level, class_9334.field_56140);
    }
}
