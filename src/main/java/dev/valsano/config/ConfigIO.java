package dev.valsano.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import dev.valsano.ValsaNoClient;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Reads and writes the {@link FriendConfig} as {@code screen_friend.json} in Fabric's config directory.
 * The file is read once; everything after that shares the one loaded config.
 */
@Environment(EnvType.CLIENT)
public final class ConfigIO {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Null until the first get(). ConfigIOTest clears this field by its name through reflection,
     * so renaming it breaks that test.
     */
    private static FriendConfig config;

    private ConfigIO() {
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve(ValsaNoClient.MOD_ID + ".json");
    }

    /** The loaded config, read and sanitized on first use. No file or an unreadable one gives the defaults, which are written. */
    public static synchronized FriendConfig get() {
        // Synchronized with save, so two first calls can't both read the file and write the
        // defaults.
        if (config == null) {
            FriendConfig read = null;
            if (Files.isRegularFile(file())) {
                try (Reader in = Files.newBufferedReader(file(), StandardCharsets.UTF_8)) {
                    read = GSON.fromJson(in, FriendConfig.class);
                } catch (IOException | JsonParseException e) {
                    ValsaNoClient.LOGGER.warn("Could not read {}, using the defaults", file(), e);
                }
            }
            // An empty file also makes fromJson return null, so it falls back to the defaults like
            // a parse error.
            config = read != null ? read : new FriendConfig();
            // Runs on both branches, so callers never see unclamped values or the nulls a
            // hand-edited file may hold.
            config.sanitize();
            // Only the defaults are written here; a read file is not rewritten, so clamped values
            // reach the disk only on the next save.
            if (read == null) save(config);
        }
        return config;
    }

    /** Writes {@code toSave} to the config file. */
    public static synchronized void save(FriendConfig toSave) {
        // Overwrites the whole file. A failed write is only logged, so callers can't tell that it
        // failed.
        try (Writer out = Files.newBufferedWriter(file(), StandardCharsets.UTF_8)) {
            GSON.toJson(toSave, out);
        } catch (IOException e) {
            ValsaNoClient.LOGGER.error("Could not write {}", file(), e);
        }
    }
}
