/* Stand-in for Minecraft's Slot (class_1735): one slot of a container, placed in a menu's panel. */
package net.minecraft;

public class class_1735 {
    /** container. */
    public final Container field_7871;
    private final int slot;
    /** x inside the panel. */
    public final int field_7873;
    /** y inside the panel. */
    public final int field_7872;
    /** index in the menu. */
    public int field_7874;

    public class_1735(Container container, int slot, int x, int y) {
        this.field_7871 = container;
        this.slot = slot;
        this.field_7873 = x;
        this.field_7872 = y;
    }

    /** getContainerSlot. */
    public int method_34266() {
        return slot;
    }

    /** hasItem. */
    public boolean method_7681() {
        return !method_7677().method_7960();
    }

    /** mayPickup. */
    public boolean method_7674(class_1657 player) {
        return true;
    }

    /** getItem. */
    public class_1799 method_7677() {
        return field_7871.getItem(slot);
    }

    /** Takes up to {@code amount} items out of this slot. */
    public class_1799 remove(int amount) {
        class_1799 stack = method_7677();
        class_1799 taken = stack.split(amount);
        if (stack.method_7960()) field_7871.setItem(slot, class_1799.field_8037);
        return taken;
    }
}
