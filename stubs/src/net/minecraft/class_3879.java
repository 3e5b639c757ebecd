/* Stand-in for Minecraft's Model (class_3879): a mob's model, posed from a render state. */
package net.minecraft;

public class class_3879<S> {
    /** The type of entity this model draws. */
    public final class_1299<?> entityType;

    public class_3879(class_1299<?> entityType) {
        this.entityType = entityType;
    }

    /** setupAnim. */
    public void method_2819(S state) {
    }

    /** Puts every part back at rest. */
    public void resetPose() {
    }

    /** The pose a frame prints, or empty for a model without posed parts. */
    public String pose() {
        return "";
    }
}
