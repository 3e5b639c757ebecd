/* Stand-in for Minecraft's AbstractPiglin (class_5418): shakes, about to turn, in the overworld unless immune. */
package net.minecraft;

public class class_5418 extends class_1309 {
    private boolean immune;

    public class_5418(class_1299<?> type, class_638 level) {
        super(type, level);
    }

    /** setImmuneToZombification. */
    public void method_30240(boolean immune) {
        this.immune = immune;
    }

    @Override
    public String shows() {
        // Shakes whenever not immune; the real piglin also needs a dimension that is not
        // piglin-safe.
        return super.shows() + (immune ? "" : " shaking");
    }
}
