package dev.valsano;

import dev.valsano.config.ConfigIO;
import dev.valsano.config.FriendConfig;
import dev.valsano.core.EventTrigger;
import dev.valsano.core.Friend;
import dev.valsano.core.FriendManager;
import dev.valsano.hud.HudOffsets;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.client.main.Main;

/** Drives the stand-in game as the host's commands do, without the host's pacing. */
public final class TestGame {
    private TestGame() {
    }

    public static class_310 game() {
        return class_310.method_1551();
    }

    /** Runs host commands; {@code tick} and {@code key} wait at the game's pace. */
    public static void run(String... commands) {
        for (String command : commands) Main.run(game(), command);
    }

    /** Runs client ticks at once, each followed by a frame that is not printed. */
    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // The unprinted frame follows each tick, so state that advances while rendering keeps
            // pace with the ticks.
            game().tick();
            game().render(false);
        }
    }

    public static List<String> frame() {
        return game().render(true);
    }

    /** The lines of a printed frame that start with {@code prefix}. */
    public static List<String> frame(String prefix) {
        return frame().stream().filter(line -> line.startsWith(prefix)).toList();
    }

    public static Friend friend(int index) {
        return FriendManager.all().get(index);
    }

    /** Leaves the world, drops every pack and puts back the default config, so each test starts the same. */
    public static FriendConfig reset() {
        game().leaveWorld();
        game().method_1507(null);
        EventTrigger.clear();
        HudOffsets.reset();
        // Packs live on disk, where packFile writes them, so they are deleted there.
        deleteTree(FabricLoader.getInstance().getGameDir().resolve("resourcepacks"));
        FriendConfig config = ConfigIO.get();
        FriendConfig defaults = new FriendConfig();
        try {
            // Copies the defaults into the loaded config in place, so code holding the ConfigIO
            // instance sees the reset; a new object would leave it stale.
            for (Field field : FriendConfig.class.getFields()) {
                // Static fields are skipped; they belong to the class, not to a config.
                if (!Modifier.isStatic(field.getModifiers())) field.set(config, field.get(defaults));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // Sanitized as get() does, so the reset config matches a freshly loaded one.
        config.sanitize();
        // Saved so the file matches too; some tests read it directly.
        ConfigIO.save(config);
        return config;
    }

    /** Writes a file of a resource pack folder named {@code pack}. */
    public static void packFile(String pack, String path, String text) {
        Path file = FabricLoader.getInstance().getGameDir().resolve("resourcepacks").resolve(pack).resolve(path);
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void deleteTree(Path root) {
        if (!Files.exists(root)) return;
        try (Stream<Path> paths = Files.walk(root)) {
            // Reverse order puts children before their parents, so each directory is empty when
            // deleted. A failed delete is ignored.
            paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
