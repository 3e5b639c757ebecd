/* Stand-in for Fabric API's KeyBindingHelper: a key mapping counts presses of its key from its creation on. */
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private KeyBindingHelper() {
    }

    /**
     * This stub only returns the mapping. Fabric also adds it to the game's key list.
     */
    public static class_304 registerKeyBinding(class_304 keyMapping) {
        return keyMapping;
    }
}
