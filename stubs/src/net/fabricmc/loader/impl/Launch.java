/*
 * Stand-in for Fabric Loader's client launcher: puts the mods of the folder that the system property
 * `standin.mods` names (a mod a subfolder) on the class path, has the real SpongePowered Mixin apply every
 * mod's mixin config to its targets as they load, then starts the stand-in game, which calls the `client`
 * entrypoints.
 */
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.instrument.ClassFileTransformer;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.stream.Stream;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class Launch {
    private static boolean booted;

    private Launch() {
    }

    public static void main(String[] args) throws Exception {
        boot();
        // Reached by name, so that no game class loads before the transformer is in place.
        Class.forName("net.minecraft.client.main.Main", true, Thread.currentThread().getContextClassLoader())
                .getMethod("main", String[].class).invoke(null, (Object) args);
    }

    /** Loads the mods folder, starts Mixin with every mod's config and installs the transformer that applies them. */
    public static synchronized void boot() {
        if (booted) return;
        booted = true;
        String mods = System.getProperty("standin.mods");
        if (mods != null) {
            try (Stream<Path> folders = Files.list(Path.of(mods))) {
                // Only subfolders count as mods here, in name order; Fabric Loader reads mod jars
                // from its mods folder.
                URL[] roots = folders.filter(Files::isDirectory).sorted().map(Launch::url).toArray(URL[]::new);
                Thread.currentThread().setContextClassLoader(new URLClassLoader(roots, Thread.currentThread().getContextClassLoader()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        FabricLoader.getInstance().getMixinConfigs().forEach(Mixins::addConfiguration);
        StandInMixinService.phases.accept(MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = ((StandInMixinService) MixinService.getService()).createTransformer();
        ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || redefined != null || name == null
                        || name.startsWith("org/spongepowered/") || name.startsWith("org/objectweb/")) {
                    return null;
                }
                try {
                    String className = name.replace('/', '.');
                    byte[] mixed = transformer.transformClassBytes(className, className, bytes);
                    return mixed == bytes ? null : mixed;
                } catch (Throwable t) {
                    // The JVM drops what a transformer throws; say it here instead.
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }

    private static URL url(Path folder) {
        try {
            return folder.toUri().toURL();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
