/* Stand-in for Minecraft's Player (class_1657): an inventory and its menu; what it drops is gone. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1657 extends class_1309 {
    public final class_1661 inventory = new class_1661();
    public final AbstractContainerMenu inventoryMenu = new AbstractContainerMenu(0, inventory);
    /** Every stack this player dropped, oldest first. */
    public final List<class_1799> dropped = new ArrayList<>();

    public class_1657(class_1299<?> type, class_638 level) {
        super(type, level);
    }

    public void drop(class_1799 stack) {
        // No item entity spawns, unlike vanilla, which throws the stack into the world.
        dropped.add(stack);
        System.out.println("[game] the player dropped " + stack);
    }
}
