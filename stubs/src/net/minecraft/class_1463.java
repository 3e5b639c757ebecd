/* Stand-in for Minecraft's Rabbit (class_1463), with its variant enum (class_7990). */
package net.minecraft;

/**
 * Extends the living entity directly here, while vanilla's Rabbit extends Animal.
 */
public class class_1463 extends class_1309 {
    public enum class_7990 { BROWN, WHITE, BLACK, WHITE_SPLOTCHED, GOLD, SALT, EVIL }

    private int jumpTicks;

    public class_1463(class_1299<?> type, class_638 level) {
        super(type, level, class_9334.field_56134);
    }

    /** startJumping. */
    public void method_6618() {
        jumpTicks = 10;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (jumpTicks > 0) jumpTicks--;
    }

    @Override
    public String shows() {
        return super.shows() + (jumpTicks > 0 ? " jumping" : "");
    }
}
