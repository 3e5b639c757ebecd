/* Stand-in for Minecraft's Item: known by its id in the item registry. */
package net.minecraft;

public final class Item {
    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41178.method_10221(this));
    }
}
