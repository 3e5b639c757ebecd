package dev.valsano.compat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Marks the time while a puppet is drawn; render states made while it is active are tagged as a puppet's.
 * Active between a {@link #begin()} and its {@link #end()}; nested pairs count.
 */
@Environment(EnvType.CLIENT)
public final class PuppetRenderGuard {
    /**
     * A count, not a flag: the inner end() of a nested pair leaves the outer pair active. Every
     * begin() needs exactly one end(), or the count stays off.
     */
    private static int depth;

    private PuppetRenderGuard() {
    }

    public static void begin() {
        depth++;
    }

    public static void end() {
        depth--;
    }

    public static boolean active() {
        return depth > 0;
    }
}
