/* Stand-in for Minecraft's TamableAnimal (class_1321): sits when ordered to. */
package net.minecraft;

/**
 * Extends the living entity directly here, while vanilla's TamableAnimal extends Animal.
 */
public class class_1321 extends class_1309 {
    private boolean orderedToSit;

    public class_1321(class_1299<?> type, class_638 level) {
        super(type, level);
    }

    protected class_1321(class_1299<?> type, class_638 level, class_9331<?> variantComponent) {
        super(type, level, variantComponent);
    }

    /** setOrderedToSit. */
    public void method_6179(boolean sit) {
        orderedToSit = sit;
    }

    @Override
    public String shows() {
        return super.shows() + (orderedToSit ? " sitting" : "");
    }
}
