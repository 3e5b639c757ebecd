/* Stand-in for Minecraft's Pig (class_1452). */
package net.minecraft;

public class class_1452 extends class_1309 {
    public class_1452(class_1299<?> type, class_638 level) {
        super(type, level, class_9334.field_56135);
    }
}
