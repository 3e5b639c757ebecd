package dev.valsano.core;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** One action the friend can perform on demand. */
@Environment(EnvType.CLIENT)
public enum EventTrigger {
    SIT,
    ROOST,
    MOVE_HUD_BAR,
    STEAL_ITEM,
    DRAG_HOTBAR;

    private static final int PENDING_TTL_TICKS = 2400; // two minutes at 20 ticks/s

    /**
     * One shared slot for all friends: a second request before consumption overwrites the first.
     */
    private static EventTrigger pending;
    /**
     * Counts down only on ticks where tickExpiry runs. Ticks skipped while the overlay is inactive
     * do not age the request.
     */
    private static int pendingTtl;

    private EventTrigger() {
    }

    /** Queues {@code trigger}, replacing any still-pending earlier one (most recent always wins). */
    public static void request(EventTrigger trigger) {
        pending = trigger;
        pendingTtl = PENDING_TTL_TICKS;
    }

    public static EventTrigger pending() {
        return pending;
    }

    public static void clear() {
        pending = null;
    }

    /** Ages out a stale request; called once per client tick, before the triggered behavior is built. */
    public static void tickExpiry() {
        // Predecrement: after request, the 2400th call clears the slot.
        if (pending != null && --pendingTtl <= 0) {
            pending = null;
        }
    }
}
