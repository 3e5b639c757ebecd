/* Stand-in for Minecraft's Chicken (class_1428). */
package net.minecraft;

public class class_1428 extends class_1309 {
    public class_1428(class_1299<?> type, class_638 level) {
        super(type, level, class_9334.field_56595);
    }
}
