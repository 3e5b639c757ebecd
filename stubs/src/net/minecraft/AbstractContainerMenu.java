/* Stand-in for Minecraft's AbstractContainerMenu, here the player's inventory menu with vanilla's slot layout. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class AbstractContainerMenu {
    /** slots. */
    public final List<class_1735> field_7761 = new ArrayList<>();
    /** containerId. */
    public final int field_7763;

    /** The inventory menu: crafting result and grid, armour, the 27 main slots, the hotbar and the offhand. */
    public AbstractContainerMenu(int containerId, class_1661 inventory) {
        this.field_7763 = containerId;
        SimpleContainer crafting = new SimpleContainer(5);
        addSlot(new class_1735(crafting, 0, 154, 28));
        for (int i = 0; i < 4; i++) addSlot(new class_1735(crafting, 1 + i, 98 + (i % 2) * 18, 18 + (i / 2) * 18));
        for (int i = 0; i < 4; i++) addSlot(new class_1735(inventory, 39 - i, 8, 8 + i * 18));
        for (int i = 0; i < 27; i++) addSlot(new class_1735(inventory, 9 + i, 8 + (i % 9) * 18, 84 + (i / 9) * 18));
        for (int i = 0; i < 9; i++) addSlot(new class_1735(inventory, i, 8 + i * 18, 142));
        addSlot(new class_1735(inventory, 40, 77, 62));
    }

    private void addSlot(class_1735 slot) {
        slot.field_7874 = field_7761.size();
        field_7761.add(slot);
    }

    /** A click on a slot; THROW drops one item (button 0) or the whole stack (button 1) out of the slot. */
    public void clicked(int slotId, int button, class_1713 clickType, class_1657 player) {
        // Only THROW does anything here; vanilla also handles pickup, quick move, swap, clone and
        // drag.
        if (clickType != class_1713.field_7795 || slotId < 0 || slotId >= field_7761.size()) return;
        class_1735 slot = field_7761.get(slotId);
        if (!slot.method_7681() || !slot.method_7674(player)) return;
        player.drop(slot.remove(button == 0 ? 1 : slot.method_7677().method_7947()));
    }
}
