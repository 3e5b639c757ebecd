/* Stand-in for Fabric API's VanillaHudElements: the ids of vanilla's HUD layers that the stand-in HUD draws. */
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.class_2960;

public final class VanillaHudElements {
    public static final class_2960 HOTBAR = class_2960.method_60655("minecraft", "hotbar");
    public static final class_2960 ARMOR_BAR = class_2960.method_60655("minecraft", "armor_bar");
    public static final class_2960 HEALTH_BAR = class_2960.method_60655("minecraft", "health_bar");
    public static final class_2960 FOOD_BAR = class_2960.method_60655("minecraft", "food_bar");
    public static final class_2960 CHAT = class_2960.method_60655("minecraft", "chat");

    private VanillaHudElements() {
    }
}
