/*
 * Stand-in for Fabric Loader's FabricLoader: the mods found on the class path (a fabric.mod.json at the
 * root of each class path entry), their entrypoints, and the game's folders.
 */
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    /** Each mod's fabric.mod.json, by mod id, in class path order. */
    private final Map<String, JsonObject> mods = new LinkedHashMap<>();
    private final ClassLoader classLoader = Thread.currentThread().getContextClassLoader();

    private FabricLoader() {
        try {
            Enumeration<URL> found = classLoader.getResources("fabric.mod.json");
            while (found.hasMoreElements()) {
                try (Reader in = new InputStreamReader(found.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject mod = JsonParser.parseReader(in).getAsJsonObject();
                    mods.put(mod.get("id").getAsString(), mod);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public boolean isModLoaded(String id) {
        return mods.containsKey(id);
    }

    public Collection<String> getModIds() {
        return mods.keySet();
    }

    /** {@code run/} under the working directory, or the folder the system property {@code standin.gameDir} names. */
    public Path getGameDir() {
        return Path.of(System.getProperty("standin.gameDir", "run")).toAbsolutePath();
    }

    public Path getConfigDir() {
        Path dir = getGameDir().resolve("config");
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return dir;
    }

    /** The mixin configs every mod names. */
    public List<String> getMixinConfigs() {
        List<String> configs = new ArrayList<>();
        for (JsonObject mod : mods.values()) {
            // Only plain string entries work here; Fabric Loader also takes objects with an
            // environment and skips configs for the other side.
            if (mod.has("mixins")) mod.getAsJsonArray("mixins").forEach(config -> configs.add(config.getAsString()));
        }
        return configs;
    }

    /** A new instance of every class the mods list under the entrypoint {@code key}. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (JsonObject mod : mods.values()) {
            JsonObject points = mod.getAsJsonObject("entrypoints");
            if (points == null || !points.has(key)) continue;
            for (JsonElement name : points.getAsJsonArray(key)) {
                try {
                    // A new instance on every call, unlike Fabric Loader, which creates each
                    // entrypoint once and reuses it.
                    entrypoints.add(type.cast(Class.forName(name.getAsString(), true, classLoader)
                            .getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create entrypoint " + name + " of " + mod.get("id"), e);
                }
            }
        }
        return entrypoints;
    }
}
