/* Stand-in for Minecraft's SimpleContainer: a container of its own, such as a crafting grid. */
package net.minecraft;

import java.util.Arrays;

public class SimpleContainer implements Container {
    private final class_1799[] items;

    public SimpleContainer(int size) {
        items = new class_1799[size];
        Arrays.fill(items, class_1799.field_8037);
    }

    @Override
    public class_1799 getItem(int slot) {
        // A slot out of range throws here; vanilla gives the empty stack.
        return items[slot];
    }

    @Override
    public void setItem(int slot, class_1799 stack) {
        items[slot] = stack;
    }
}
