/* Stand-in for Minecraft's Registry (class_2378): entries by id, in registration order. */
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

public class class_2378<T> implements Iterable<T> {
    private final class_5321<class_2378<T>> key;
    private final Map<class_2960, class_6880.class_6883<T>> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    public class_2378(class_5321<class_2378<T>> key) {
        this.key = key;
    }

    /**
     * The path always goes into the minecraft namespace here, and a repeated id replaces the old
     * entry. Vanilla parses a namespaced id and throws on a duplicate key.
     */
    public T register(String path, T value) {
        class_2960 id = class_2960.method_60655("minecraft", path);
        byId.put(id, new class_6880.class_6883<>(class_5321.method_29179(key, id), value));
        ids.put(value, id);
        return value;
    }

    /** getKey. */
    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    /** listElements. */
    public Stream<class_6880.class_6883<T>> method_42017() {
        return byId.values().stream();
    }

    /** get. */
    public Optional<class_6880.class_6883<T>> method_46746(class_5321<T> entry) {
        return Optional.ofNullable(byId.get(entry.method_29177()));
    }

    public Optional<T> getOptional(class_2960 id) {
        return Optional.ofNullable(byId.get(id)).map(class_6880.class_6883::value);
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().stream().map(class_6880.class_6883::value).iterator();
    }
}
