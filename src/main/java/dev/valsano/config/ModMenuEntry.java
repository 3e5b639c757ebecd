package dev.valsano.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.valsano.screen.FriendCustomizeScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Registers the config screen with Mod Menu (soft dependency: the class is only
 * loaded when Mod Menu itself calls this entrypoint).
 */
@Environment(EnvType.CLIENT)
public class ModMenuEntry implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // Mod Menu opens the customize screen directly.
        return FriendCustomizeScreen::new;
    }
}
