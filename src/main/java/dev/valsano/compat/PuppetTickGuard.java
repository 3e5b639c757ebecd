package dev.valsano.compat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Marks the time while a puppet's own tick runs; the particles and sounds made while it is active are dropped.
 * Active between a {@link #begin()} and its {@link #end()}; nested pairs count.
 */
@Environment(EnvType.CLIENT)
public final class PuppetTickGuard {
    /**
     * A count, not a flag: the inner end() of a nested pair leaves the outer pair active. Every
     * begin() needs exactly one end(), or the count stays off.
     */
    private static int depth;

    private PuppetTickGuard() {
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
