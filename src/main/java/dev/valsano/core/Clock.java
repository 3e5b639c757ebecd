package dev.valsano.core;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Time source: milliseconds derived from {@link System#nanoTime()}. */
@Environment(EnvType.CLIENT)
public final class Clock {
    private Clock() {
    }

    /** Monotonic milliseconds since an arbitrary (not epoch) origin. */
    public static long millis() {
        // Integer division truncates, so sub-millisecond differences read as equal. Only
        // differences between two calls are meaningful.
        return System.nanoTime() / 1_000_000L;
    }
}
