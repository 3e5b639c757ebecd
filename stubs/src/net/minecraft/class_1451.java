/* Stand-in for Minecraft's Cat (class_1451). */
package net.minecraft;

public class class_1451 extends class_1321 {
    public class_1451(class_1299<?> type, class_638 level) {
        super(type, level, class_9334.field_56141);
    }
}
