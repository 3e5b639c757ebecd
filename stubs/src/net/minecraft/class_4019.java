/* Stand-in for Minecraft's Fox (class_4019), with its variant enum (class_4039). */
package net.minecraft;

public class class_4019 extends class_1309 {
    public enum class_4039 { RED, SNOW }

    public class_4019(class_1299<?> type, class_638 level) {
        super(type, level, class_9334.field_56148);
    }
}
