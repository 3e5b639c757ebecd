/* Stand-in for Minecraft's Strider (class_4985): shivers out of lava. */
package net.minecraft;

public class class_4985 extends class_1309 {
    private boolean suffocating;

    public class_4985(class_1299<?> type, class_638 level) {
        super(type, level);
    }

    /** setSuffocating. */
    public void method_26349(boolean suffocating) {
        this.suffocating = suffocating;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Always suffocating here; Minecraft sets this from lava underfoot.
        suffocating = true;
    }

    @Override
    public String shows() {
        return super.shows() + (suffocating ? " shivering" : "");
    }
}
