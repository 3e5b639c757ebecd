/*
 * Sets up the client side of the mod once at startup. It loads the config first, then registers
 * the HUD and screen hooks and two key bindings, which default to G and H. At the end of every
 * client tick it advances particles, handles any pending key presses and ticks all friends.
 * Joining a server summons a friend only when the config is enabled, and disconnecting resets the
 * friends.
 */
package dev.valsano;

import dev.valsano.config.ConfigIO;
import dev.valsano.core.FriendManager;
import dev.valsano.hud.HudSetup;
import dev.valsano.render.ScreenParticles;
import dev.valsano.screen.FriendCustomizeScreen;
import dev.valsano.screen.ScreenHooks;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_304;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Screen Friend - client-side entrypoint. A tiny companion that lives on your
 * HUD and occasionally touches the interface.
 */
@Environment(EnvType.CLIENT)
public class ValsaNoClient implements ClientModInitializer {

    public static final String MOD_ID = "screen_friend";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitializeClient() {
        // Make sure the config is loaded + ready before anything reads it.
        ConfigIO.get();

        HudSetup.register();
        ScreenHooks.init();

        class_304 toggleKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.screen_friend.toggle",
                GLFW.GLFW_KEY_G,
                class_304.class_11900.field_62556));

        class_304 customizeKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.screen_friend.customize",
                GLFW.GLFW_KEY_H,
                class_304.class_11900.field_62556));

        // Particles tick before any friend tick, and key presses are handled before
        // FriendManager.tickAll, so a toggle or screen open takes effect within the same tick.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            ScreenParticles.tick();
            while (toggleKey.method_1436()) FriendManager.toggle();
            while (customizeKey.method_1436()) {
                // The screen opens only while field_1755 is null, so pressing the key never
                // replaces a screen that is already set.
                if (client.field_1755 == null) {
                    // The customize screen gets a null parent here.
                    client.method_1507(new FriendCustomizeScreen(null));
                }
            }
            FriendManager.tickAll(client);
        });

        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            // The config is read again on each join, so a toggle made while disconnected decides
            // whether a friend is summoned.
            if (ConfigIO.get().enabled) FriendManager.summon();
        });
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> FriendManager.reset());

        LOGGER.debug("Screen Friend is watching your HUD.");
    }
}
