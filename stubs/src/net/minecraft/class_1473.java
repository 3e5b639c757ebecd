/* Stand-in for Minecraft's SnowGolem (class_1473). */
package net.minecraft;

public class class_1473 extends class_1309 {
    public class_1473(class_1299<?> type, class_638 level) {
        super(type, level);
    }
}
