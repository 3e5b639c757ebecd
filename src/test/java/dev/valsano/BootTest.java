/*
 * Checks, once the game has booted for the test session, that the client entrypoint registered its
 * two keys and its HUD elements and that the mixins reached the game's classes.
 */
package dev.valsano;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.valsano.compat.ValsaNoRenderState;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.class_10017;
import net.minecraft.class_2960;
import net.minecraft.class_304;

import org.junit.jupiter.api.Test;

/** Booted through the stand-in loader: the client entrypoint has run and the mixins are applied. */
class BootTest {
    @Test
    void entrypointRegistersKeysAndHudElementsAndMixinsApply() {
        // Other keys may be registered too, and the failure message lists every name found.
        List<String> keys = class_304.all().stream().map(class_304::getName).toList();
        assertTrue(keys.containsAll(List.of("key.screen_friend.toggle", "key.screen_friend.customize")), keys.toString());

        List<class_2960> hud = List.copyOf(HudElementRegistry.elements().keySet());
        // The friend element's index must be exactly one past the chat's, so it has to sit
        // directly after chat in the map's order.
        assertEquals(hud.indexOf(VanillaHudElements.CHAT) + 1, hud.indexOf(class_2960.method_60655("screen_friend", "friend")));
        // The four bars are wrapped by the mod's own element.
        for (class_2960 bar : List.of(VanillaHudElements.HEALTH_BAR, VanillaHudElements.FOOD_BAR, VanillaHudElements.ARMOR_BAR, VanillaHudElements.HOTBAR)) {
            assertTrue(HudElementRegistry.elements().get(bar).getClass().getName().startsWith("dev.valsano.hud."), bar.toString());
        }

        // Passes only if a mixin made class_10017 implement the interface.
        assertInstanceOf(ValsaNoRenderState.class, new class_10017());
    }
}
