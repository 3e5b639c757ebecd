/* Stand-in for Minecraft's Frog (class_7102). */
package net.minecraft;

public class class_7102 extends class_1309 {
    public class_7102(class_1299<?> type, class_638 level) {
        super(type, level, class_9334.field_56136);
    }
}
