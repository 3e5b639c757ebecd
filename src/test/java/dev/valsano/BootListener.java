package dev.valsano;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.impl.Launch;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Boots the stand-in loader in a temporary game directory and starts the stand-in game before any test class
 * loads, so tests see the mixed-in classes and the mod as its entrypoint set it up.
 */
public class BootListener implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        try {
            // A fresh directory for each session, so configs and packs from an earlier run never
            // leak in.
            Path gameDir = Files.createTempDirectory("screen_friend");
            // Set before boot, so the property is already in place when the loader starts.
            System.setProperty("standin.gameDir", gameDir.toString());
            Launch.boot();
            // By name: the game's classes must load only now that the transformer is in place.
            Class.forName("net.minecraft.class_310", true, Thread.currentThread().getContextClassLoader())
                    .getConstructor(Path.class).newInstance(gameDir);
        } catch (Exception e) {
            // Failing here stops the whole session, rather than letting tests run against a
            // half-booted game.
            throw new IllegalStateException("Could not boot the stand-in game", e);
        }
    }
}
