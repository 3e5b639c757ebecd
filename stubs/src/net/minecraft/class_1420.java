/* Stand-in for Minecraft's Bat (class_1420): hangs upside down while resting. */
package net.minecraft;

public class class_1420 extends class_1309 {
    private boolean resting;

    public class_1420(class_1299<?> type, class_638 level) {
        super(type, level);
    }

    /** setResting. */
    public void method_6449(boolean resting) {
        this.resting = resting;
    }

    /** isResting. */
    public boolean method_6450() {
        return resting;
    }

    @Override
    public String shows() {
        return super.shows() + (resting ? " hanging" : "");
    }
}
