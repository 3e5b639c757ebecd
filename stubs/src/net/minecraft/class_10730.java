/* Stand-in for Minecraft's AbstractCow (class_10730), here also the plain cow. */
package net.minecraft;

public class class_10730 extends class_1309 {
    public class_10730(class_1299<?> type, class_638 level) {
        super(type, level, class_9334.field_56508);
    }

    protected class_10730(class_1299<?> type, class_638 level, class_9331<?> variantComponent) {
        super(type, level, variantComponent);
    }
}
