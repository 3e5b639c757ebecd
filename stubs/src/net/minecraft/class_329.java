/* Stand-in for Minecraft's Gui (class_329): the HUD, drawn element by element in Fabric API's order. */
package net.minecraft;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;

public class class_329 {
    private final class_310 minecraft;

    public class_329(class_310 minecraft) {
        this.minecraft = minecraft;
    }

    public void render(class_332 graphics, class_9779 deltaTracker) {
        if (minecraft.field_1687 == null || minecraft.field_1724 == null) return;
        for (HudElement element : List.copyOf(HudElementRegistry.elements().values())) element.render(graphics, deltaTracker);
    }

    public void renderHotbar(class_332 graphics, class_9779 deltaTracker) {
        int x = minecraft.method_22683().method_4486() / 2;
        int bottom = minecraft.method_22683().method_4502();
        // The hotbar is a flat grey fill with no slot textures or selection frame, unlike
        // Minecraft's, which draws sprites and marks the selected slot.
        graphics.fill("hotbar", x - 91, bottom - 22, x + 91, bottom, 0xFF3C3C3C);
        for (int i = 0; i < 9; i++) {
            method_1762(graphics, x - 90 + i * 20 + 2, bottom - 19, deltaTracker, minecraft.field_1724,
                    minecraft.field_1724.inventory.getItem(i), i + 1);
        }
    }

    public void renderArmor(class_332 graphics) {
        int x = minecraft.method_22683().method_4486() / 2 - 91;
        int y = minecraft.method_22683().method_4502() - 49;
        graphics.fill("armour", x, y, x + 81, y + 9, 0xFFB0B0B0);
    }

    public void renderHealth(class_332 graphics) {
        int x = minecraft.method_22683().method_4486() / 2 - 91;
        int y = minecraft.method_22683().method_4502() - 39;
        // The heart bar is one fixed red fill whatever the player's health, unlike Minecraft's,
        // which draws a heart for each two points.
        graphics.fill("hearts", x, y, x + 81, y + 9, 0xFFE02020);
    }

    public void renderFood(class_332 graphics) {
        int x = minecraft.method_22683().method_4486() / 2 + 91;
        int y = minecraft.method_22683().method_4502() - 39;
        graphics.fill("food", x - 81, y, x, y + 9, 0xFFA0602A);
    }

    /** renderSlot: one hotbar slot's stack. */
    private void method_1762(class_332 graphics, int x, int y, class_9779 deltaTracker, class_1657 player, class_1799 stack, int seed) {
        // The deltaTracker, player and seed arguments are ignored here, while Minecraft's slot
        // drawing uses them for the stack's pickup animation.
        graphics.method_51427(stack, x, y);
        graphics.method_51431(minecraft.field_1772, stack, x, y);
    }
}
