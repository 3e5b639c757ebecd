/*
 * Stand-in for Fabric Loader's client launcher: has the real SpongePowered Mixin apply every mod's mixin
 * config to its targets as they load, then starts the stand-in game, which calls the `client` entrypoints.
 */
package net.fabricmc.loader.impl;

import java.lang.instrument.ClassFileTransformer;
import java.security.ProtectionDomain;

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
        bootMixins();
        // Reached by name, so that no game class loads before the transformer is in place.
        Class.forName("net.minecraft.client.main.Main", true, Thread.currentThread().getContextClassLoader())
                .getMethod("main", String[].class).invoke(null, (Object) args);
    }

    /** Starts Mixin with every mod's config and installs the transformer that applies them. */
    public static synchronized void bootMixins() {
        if (booted) return;
        booted = true;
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
}
