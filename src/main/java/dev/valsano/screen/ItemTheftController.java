/*
 * Holds the single theft in progress as static state. candidates filters the open container's
 * slots for pickSlot and hasStealableSlot, and grab records the screen, the slot and a copy of its
 * stack. stillValid compares the slot against that copy whenever it is asked. throwOut sends a
 * throw action before forgetting the theft, while abort only forgets it. The isHidden checks let
 * rendering skip the stolen slot while its screen is still current.
 */
package dev.valsano.screen;

import dev.valsano.ValsaNoClient;
import dev.valsano.config.ConfigIO;
import dev.valsano.config.FriendConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_465;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

/**
 * Tracks the item the friend is stealing from an open container screen. Only player
 * inventory slots the player can see and reach are taken, minus protected ones; the
 * stolen slot stays hidden while that screen is open.
 */
@Environment(EnvType.CLIENT)
public final class ItemTheftController {
    /**
     * Set together by grab and cleared together by clear; a non-null slot means a theft is active.
     */
    private static class_465<?> screen;
    private static class_1735 slot;
    /**
     * Holds field_8037 when idle rather than null, so snapshot() never returns null.
     */
    private static class_1799 snapshot = class_1799.field_8037;

    private ItemTheftController() {}

    public static boolean hasStealableSlot(class_465<?> containerScreen) {
        return !candidates(containerScreen).isEmpty();
    }

    /** A random visible, reachable slot per the protection settings, or null. */
    public static class_1735 pickSlot(class_465<?> containerScreen, Random random) {
        List<class_1735> candidates = candidates(containerScreen);
        // Returns null when nothing qualifies, so callers must check before grabbing.
        return candidates.isEmpty() ? null : candidates.get(random.nextInt(candidates.size()));
    }

    private static List<class_1735> candidates(class_465<?> containerScreen) {
        class_310 client = class_310.method_1551();
        List<class_1735> result = new ArrayList<>();
        if (client.field_1724 == null) {
            return result;
        }

        FriendConfig config = ConfigIO.get();
        // A slot qualifies only if it belongs to a class_1661 inventory and passes both slot
        // checks for the player.
        for (class_1735 candidate : containerScreen.method_17577().field_7761) {
            if (!(candidate.field_7871 instanceof class_1661)
                || !candidate.method_7681()
                || !candidate.method_7674(client.field_1724)) {
                continue;
            }

            class_1799 stack = candidate.method_7677();
            // Protection is by slot index, taken from method_34266.
            if (config.protectedSlots.contains(candidate.method_34266())) {
                continue;
            }
            if (config.protectNamedItems && stack.method_57826(class_9334.field_49631)) {
                continue;
            }

            // The registry id string must match a blacklist entry exactly.
            String itemId = class_7923.field_41178.method_10221(stack.method_7909()).toString();
            if (config.itemBlacklist.contains(itemId)) {
                continue;
            }

            result.add(candidate);
        }
        return result;
    }

    public static void grab(class_465<?> containerScreen, class_1735 grabbed) {
        screen = containerScreen;
        slot = grabbed;
        // A copy, so later changes to the live stack show up as differences.
        snapshot = grabbed.method_7677().method_7972();
    }

    /** False once the screen is gone or the slot no longer holds the grabbed stack. */
    public static boolean stillValid() {
        if (screen == null || slot == null) {
            return false;
        }
        if (class_310.method_1551().field_1755 != screen) {
            return false;
        }
        class_1799 current = slot.method_7677();
        // Taking one item from a grabbed stack of 64 leaves 63, which fails the count check and
        // ends the theft.
        return !current.method_7960()
            && class_1799.method_31577(current, snapshot)
            && current.method_7947() == snapshot.method_7947();
    }

    /** Throws the whole stolen stack out of its slot, then forgets the theft. */
    public static void throwOut() {
        class_310 client = class_310.method_1551();
        if (screen != null && slot != null && client.field_1761 != null && client.field_1724 != null) {
            ValsaNoClient.LOGGER.debug("Friend throws away {}", snapshot);
            // clear runs even when this guard fails, so throwOut always ends the theft.
            client.field_1761.method_2906(screen.method_17577().field_7763, slot.field_7874,
                1, class_1713.field_7795, client.field_1724);
        }
        clear();
    }

    public static void abort() {
        clear();
    }

    private static void clear() {
        screen = null;
        slot = null;
        snapshot = class_1799.field_8037;
    }

    public static boolean isHiddenSlot(class_1735 rendered) {
        // Compares slot identity, and matches only while the theft's screen is still the current
        // one.
        return slot != null && rendered == slot && class_310.method_1551().field_1755 == screen;
    }

    public static boolean isHiddenStack(class_1799 rendered) {
        // Compares the stack object by identity, so an equal copy elsewhere is not hidden.
        return slot != null && class_310.method_1551().field_1755 == screen && slot.method_7677() == rendered;
    }

    public static class_1799 snapshot() {
        return snapshot;
    }

    public static class_1735 slot() {
        return slot;
    }

    public static boolean isStealing() {
        return slot != null;
    }
}
