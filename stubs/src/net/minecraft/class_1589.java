/* Stand-in for Minecraft's Blaze (class_1589). */
package net.minecraft;

public class class_1589 extends class_1309 {
    public class_1589(class_1299<?> type, class_638 level) {
        super(type, level);
    }
}
