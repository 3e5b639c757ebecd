/* Stand-in for Minecraft's Turtle (class_1481). */
package net.minecraft;

public class class_1481 extends class_1309 {
    public class_1481(class_1299<?> type, class_638 level) {
        super(type, level);
    }
}
