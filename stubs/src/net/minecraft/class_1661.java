/* Stand-in for Minecraft's Inventory (class_1661): the player's 36 item slots, 4 armour slots and offhand. */
package net.minecraft;

public class class_1661 extends SimpleContainer {
    public class_1661() {
        super(41);
    }
}
