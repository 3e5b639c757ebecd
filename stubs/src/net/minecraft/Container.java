/* Stand-in for Minecraft's Container: numbered item slots. */
package net.minecraft;

public interface Container {
    class_1799 getItem(int slot);

    void setItem(int slot, class_1799 stack);
}
