/* Stand-in for Minecraft's Hoglin (class_4760): shakes, about to turn, in the overworld unless immune. */
package net.minecraft;

public class class_4760 extends class_1309 {
    private boolean immune;

    public class_4760(class_1299<?> type, class_638 level) {
        super(type, level);
    }

    /** setImmuneToZombification. */
    public void method_26948(boolean immune) {
        this.immune = immune;
    }

    @Override
    public String shows() {
        // Shakes whenever not immune; the real Hoglin also needs a dimension that is not
        // piglin-safe.
        return super.shows() + (immune ? "" : " shaking");
    }
}
