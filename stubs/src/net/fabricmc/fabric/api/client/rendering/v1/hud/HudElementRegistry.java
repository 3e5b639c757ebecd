/* Stand-in for Fabric API's HudElementRegistry: the HUD's layers by id, vanilla's in vanilla order first. */
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.class_2960;
import net.minecraft.class_310;

public final class HudElementRegistry {
    private static final Map<class_2960, HudElement> ELEMENTS = new LinkedHashMap<>();

    static {
        ELEMENTS.put(VanillaHudElements.HOTBAR, (g, tick) -> class_310.method_1551().getGui().renderHotbar(g, tick));
        ELEMENTS.put(VanillaHudElements.ARMOR_BAR, (g, tick) -> class_310.method_1551().getGui().renderArmor(g));
        ELEMENTS.put(VanillaHudElements.HEALTH_BAR, (g, tick) -> class_310.method_1551().getGui().renderHealth(g));
        ELEMENTS.put(VanillaHudElements.FOOD_BAR, (g, tick) -> class_310.method_1551().getGui().renderFood(g));
        // The chat layer draws nothing here, while vanilla's chat layer draws the chat; only these
        // five vanilla layers exist, far fewer than the real registry holds.
        ELEMENTS.put(VanillaHudElements.CHAT, (g, tick) -> { });
    }

    private HudElementRegistry() {
    }

    public static void attachElementAfter(class_2960 after, class_2960 id, HudElement element) {
        if (!ELEMENTS.containsKey(after)) throw new IllegalArgumentException("No HUD element " + after);
        List<Map.Entry<class_2960, HudElement>> entries = new ArrayList<>(ELEMENTS.entrySet());
        ELEMENTS.clear();
        for (Map.Entry<class_2960, HudElement> entry : entries) {
            ELEMENTS.put(entry.getKey(), entry.getValue());
            if (entry.getKey().equals(after)) ELEMENTS.put(id, element);
        }
    }

    /** Puts what {@code replacer} makes of the element {@code id} in its place. */
    public static void replaceElement(class_2960 id, Function<HudElement, HudElement> replacer) {
        if (!ELEMENTS.containsKey(id)) throw new IllegalArgumentException("No HUD element " + id);
        ELEMENTS.put(id, replacer.apply(ELEMENTS.get(id)));
    }

    public static Map<class_2960, HudElement> elements() {
        return ELEMENTS;
    }
}
