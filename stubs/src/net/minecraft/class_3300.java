/*
 * Stand-in for Minecraft's ResourceManager (class_3300): a resource ns:path is the file assets/ns/path of
 * the first resource pack folder (by name) that holds it, else of the class path.
 */
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.stream.Stream;

public class class_3300 {
    private final Path packs;

    public class_3300(Path packs) {
        this.packs = packs;
    }

    /** getResource. */
    public Optional<class_3298> method_14486(class_2960 id) {
        String file = "assets/" + id.getNamespace() + "/" + id.method_12832();
        if (Files.isDirectory(packs)) {
            try (Stream<Path> folders = Files.list(packs)) {
                // The first folder by name wins, unlike Minecraft, where the top enabled pack
                // wins.
                for (Path pack : folders.sorted().toList()) {
                    Path found = pack.resolve(file);
                    if (Files.isRegularFile(found)) return Optional.of(new class_3298(found.toUri().toURL()));
                }
            } catch (MalformedURLException e) {
                throw new IllegalStateException(e);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        URL onClassPath = Thread.currentThread().getContextClassLoader().getResource(file);
        return onClassPath == null ? Optional.empty() : Optional.of(new class_3298(onClassPath));
    }
}
