/* Stand-in for Minecraft's Wolf (class_1493). */
package net.minecraft;

public class class_1493 extends class_1321 {
    public class_1493(class_1299<?> type, class_638 level) {
        super(type, level, class_9334.field_56146);
    }
}
