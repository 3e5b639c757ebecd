/* Stand-in for Minecraft's DataComponentType (class_9331). */
package net.minecraft;

/**
 * A class here, where Minecraft declares an interface.
 */
public final class class_9331<T> {
    private final String name;

    class_9331(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
