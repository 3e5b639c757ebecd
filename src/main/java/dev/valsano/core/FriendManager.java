package dev.valsano.core;

import dev.valsano.ValsaNoClient;
import dev.valsano.config.ConfigIO;
import dev.valsano.config.FriendConfig;
import dev.valsano.config.MobSpec;
import dev.valsano.core.behavior.Behavior;
import dev.valsano.core.behavior.IdleBehavior;
import dev.valsano.hud.HudOffsets;
import dev.valsano.screen.ItemTheftController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

/** Owns the live friend entities and keeps them in sync with the config's mob list. */
@Environment(EnvType.CLIENT)
public final class FriendManager {
    private static final List<Friend> friends = new ArrayList<>();
    private static final MischiefScheduler mischief = new MischiefScheduler();
    private static boolean active;

    private FriendManager() {
    }

    public static boolean isActive() {
        // An empty friend list counts as inactive even after summon.
        return active && !friends.isEmpty();
    }

    public static List<Friend> all() {
        return isActive() ? Collections.unmodifiableList(friends) : List.of();
    }

    public static Friend first() {
        // Ignores the active flag, unlike all().
        return friends.isEmpty() ? null : friends.get(0);
    }

    /** Spawns the friends (idempotent) and activates the overlay. */
    public static void summon() {
        syncWithConfig();
        active = true;
    }

    /** Releases everything back to normal and resets transient screen-adjust offsets. */
    public static void dismiss() {
        for (Friend friend : friends) {
            // Going idle runs each current behavior's cancel before the overlay stops ticking.
            friend.setBehavior(new IdleBehavior(20));
        }
        active = false;
        HudOffsets.reset();
        ItemTheftController.abort();
    }

    /** Clears friends entirely so they re-spawn fresh next time. */
    public static void reset() {
        dismiss();
        friends.clear();
        mischief.reset();
    }

    public static void toggle() {
        boolean nowActive = !isActive();
        if (nowActive) {
            summon();
        } else {
            dismiss();
        }
        FriendConfig config = ConfigIO.get();
        // Saves only on an actual change, so repeated toggles to the same state do not rewrite the
        // config.
        if (config.enabled != nowActive) {
            config.enabled = nowActive;
            ConfigIO.save(config);
        }
    }

    /** Syncs the runtime friend list to the config's mob list (adds/removes to match). */
    public static void syncWithConfig() {
        List<MobSpec> specs = ConfigIO.get().mobs;
        // Remove extras
        while (friends.size() > specs.size()) {
            Friend removed = friends.remove(friends.size() - 1);
            removed.setBehavior(new IdleBehavior(20));
        }
        // Update or add
        for (int i = 0; i < specs.size(); i++) {
            if (i < friends.size()) {
                friends.get(i).spec = specs.get(i);
            } else {
                // Spawns spread evenly: width 400 with 3 specs gives x 100, 200, 300.
                float x = ScreenGeom.width() * (i + 1) / (specs.size() + 1f);
                // Rows alternate between 45% and 65% of the screen height.
                float y = ScreenGeom.height() * (0.45f + 0.2f * (i % 2));
                friends.add(new Friend(specs.get(i), x, y));
            }
        }
    }

    public static void tickAll(class_310 client) {
        // Nothing ticks unless both client fields are set and the overlay is active.
        if (client.field_1687 == null || client.field_1724 == null || !isActive()) {
            return;
        }
        // Runs before the friend ticks, so a triggered behavior gets its first tick in the same
        // client tick.
        consumeTriggeredEvent(client);
        for (Friend friend : friends) {
            friend.tick(client);
        }
    }

    static MischiefScheduler scheduler() {
        return mischief;
    }

    /** Pushes the next automatic prank out by a cooldown (see {@link MischiefScheduler#backOff}). */
    public static void backOffPranks(int seconds) {
        mischief.backOff(Clock.millis(), seconds);
    }

    /** True while any friend is currently running a prank: never schedules another one on top of it. */
    public static boolean prankInProgress() {
        for (Friend friend : friends) {
            if (friend.behavior().isPrank()) {
                return true;
            }
        }
        return false;
    }

    /**
     * If a {@link EventTrigger request} is pending, builds it for the first willing friend and replaces
     * that friend's current behavior immediately. A request that no friend is able to perform at all
     * is dropped instead of lingering.
     */
    private static void consumeTriggeredEvent(class_310 client) {
        EventTrigger requested = EventTrigger.pending();
        if (requested == null) {
            return;
        }
        // Ages the request before trying it. If this call expires it, the local copy still gets
        // this tick's attempt.
        EventTrigger.tickExpiry();
        for (Friend friend : friends) {
            // Friends are tried in list order; the first that can build the behavior takes it.
            Behavior triggered = friend.buildTriggeredBehavior(requested, client);
            if (triggered != null) {
                EventTrigger.clear();
                ValsaNoClient.LOGGER.debug("Friend starts triggered event: {}", requested);
                friend.setBehavior(triggered);
                return;
            }
        }
        // Sitting and roosting depend on the mob; if no friend can do it, drop the request.
        // Otherwise keep it for a later tick.
        boolean impossible = switch (requested) {
            case SIT -> friends.stream().noneMatch(friend -> friend.puppet().canSit());
            case ROOST -> friends.stream().noneMatch(friend -> friend.puppet().canHang());
            default -> false;
        };
        if (impossible) {
            EventTrigger.clear();
        }
    }

    public static Friend friendAt(double mouseX, double mouseY) {
        // Walks backwards, so among overlapping friends the last in the list is returned.
        for (int i = friends.size() - 1; i >= 0; i--) {
            if (friends.get(i).isHit(mouseX, mouseY)) {
                return friends.get(i);
            }
        }
        return null;
    }
}
