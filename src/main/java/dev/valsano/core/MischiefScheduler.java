package dev.valsano.core;

import dev.valsano.config.FriendConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Decides when (if at all) a mischief action happens, based on configured aggressiveness and
 * a randomized interval between the configured min/max. Pure logic, no Minecraft API access.
 */
@Environment(EnvType.CLIENT)
public final class MischiefScheduler {
    @Environment(EnvType.CLIENT)
    public enum Prank { MOVE_HUD_BAR, STEAL_ITEM, DRAG_HOTBAR }

    private final Random random = new Random();
    /**
     * Negative means nothing is scheduled yet.
     */
    private long nextPrankAtMillis = -1;

    /**
     * Called every client tick with a monotonic clock. Returns a prank to perform right now, or
     * {@code null} if none (not time yet / aggressiveness off / nothing possible).
     * <p>
     * {@code hudBarPossible}/{@code stealPossible}/{@code hotbarPossible} are runtime facts the
     * caller knows but this class doesn't. A prank type that isn't possible is never picked,
     * so the scheduler never lands on an action it can't actually perform.
     */
    public Prank tick(FriendConfig config, long nowMillis, boolean hudBarPossible,
                      boolean stealPossible, boolean hotbarPossible) {
        double multiplier = config.aggressiveness.frequencyMultiplier;
        if (multiplier <= 0) {
            // Disabling forgets the schedule, so re-enabling waits a full new interval.
            nextPrankAtMillis = -1;
            return null;
        }
        if (nextPrankAtMillis < 0) {
            schedule(config, nowMillis);
            return null; // don't fire the instant mischief gets enabled
        }
        if (nowMillis < nextPrankAtMillis) {
            return null;
        }
        // Possible actions only; if nothing at all is possible right now, push the window
        // out a fixed moment instead of rolling uselessly every subsequent tick.
        List<Prank> pool = new ArrayList<>(3);
        if (hudBarPossible && config.canMoveHudBars) {
            pool.add(Prank.MOVE_HUD_BAR);
        }
        if (stealPossible && config.canStealItems) {
            pool.add(Prank.STEAL_ITEM);
        }
        if (hotbarPossible && config.canDragHotbar) {
            pool.add(Prank.DRAG_HOTBAR);
        }
        if (pool.isEmpty()) {
            // With no possible action, checks again in 2 seconds without rerolling the interval.
            nextPrankAtMillis = nowMillis + 2000;
            return null;
        }
        // Reschedules before returning, so the next gap is counted from this prank's start.
        schedule(config, nowMillis);
        return pool.get(random.nextInt(pool.size()));
    }

    private void schedule(FriendConfig config, long nowMillis) {
        double seconds = config.mischiefMinSeconds
                + random.nextDouble() * (config.mischiefMaxSeconds - config.mischiefMinSeconds);
        // E.g. min 60 and max 180 with a roll of 0.5 give 120 s; a multiplier of 2 makes that 60
        // s.
        seconds /= config.aggressiveness.frequencyMultiplier; // higher aggressiveness -> shorter gaps
        nextPrankAtMillis = nowMillis + (long) (seconds * 1000);
    }

    /**
     * Makes sure the next prank comes no sooner than {@code seconds} from now. Only ever extends
     * the window: an already scheduled later time is left alone.
     */
    public void backOff(long nowMillis, int seconds) {
        // The long multiply avoids int overflow. When nothing is scheduled (-1), this sets a real
        // time, so the first prank comes after the back-off instead of after a freshly rolled
        // interval.
        nextPrankAtMillis = Math.max(nextPrankAtMillis, nowMillis + seconds * 1000L);
    }

    public void reset() {
        nextPrankAtMillis = -1;
    }
}
