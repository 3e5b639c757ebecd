/* Stand-in for Minecraft's MultiPlayerGameMode: carries out the player's clicks on the open menu. */
package net.minecraft;

public class MultiPlayerGameMode {
    /** handleInventoryMouseClick. */
    public void method_2906(int containerId, int slotId, int button, class_1713 clickType, class_1657 player) {
        // Only the inventory menu is handled, and the server is never told, unlike vanilla.
        if (player.inventoryMenu.field_7763 == containerId) {
            player.inventoryMenu.clicked(slotId, button, clickType, player);
        }
    }
}
