/*
 * Stand-in for Minecraft's Component (class_2561) and MutableComponent: a literal text or a translation
 * key, with appended parts. getString shows the English text from each mod's assets/<id>/lang/en_us.json.
 */
package net.minecraft;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Carries no style and takes no format arguments, unlike vanilla components.
 */
public class class_2561 {
    private static Map<String, String> language;

    private final String literal;
    private final String key;
    private final List<class_2561> siblings = new ArrayList<>();

    private class_2561(String literal, String key) {
        this.literal = literal;
        this.key = key;
    }

    /** translatable. */
    public static class_2561 method_43471(String key) {
        return new class_2561(null, key);
    }

    /** literal. */
    public static class_2561 method_43470(String text) {
        return new class_2561(text, null);
    }

    /** empty. */
    public static class_2561 method_43473() {
        return new class_2561("", null);
    }

    /** append(String). */
    public class_2561 method_27693(String text) {
        siblings.add(method_43470(text));
        return this;
    }

    /** append(Component). */
    public class_2561 method_10852(class_2561 part) {
        siblings.add(part);
        return this;
    }

    public String getString() {
        // A key is looked up in English only, while vanilla resolves it through the selected
        // language.
        StringBuilder text = new StringBuilder(key == null ? literal : language().getOrDefault(key, key));
        for (class_2561 sibling : siblings) text.append(sibling.getString());
        return text.toString();
    }

    @Override
    public String toString() {
        return getString();
    }

    /**
     * The language is loaded once and kept, so a resource reload or a language change never alters
     * it here, unlike vanilla.
     */
    private static synchronized Map<String, String> language() {
        if (language == null) {
            Map<String, String> loaded = new HashMap<>();
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            try {
                for (String mod : FabricLoader.getInstance().getModIds()) {
                    for (URL file : Collections.list(loader.getResources("assets/" + mod + "/lang/en_us.json"))) {
                        try (Reader in = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
                            JsonParser.parseReader(in).getAsJsonObject().entrySet()
                                    .forEach(e -> loaded.put(e.getKey(), e.getValue().getAsString()));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            language = loaded;
        }
        return language;
    }
}
