/*
 * Runs pranks end to end through host commands and client ticks, and tests MischiefScheduler and
 * HudOffsets directly with chosen times. EventTrigger.request starts a prank, and the next tick
 * turns it into the friend's behaviour. Each case then polls with bounded loops until the
 * behaviour shows an effect or ends. Results are read from the friend's fields, HudOffsets'
 * per-bar state, the player's inventory and dropped list, and the fill and item lines of a printed
 * frame.
 */
package dev.valsano.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.valsano.TestGame;
import dev.valsano.config.FriendConfig;
import dev.valsano.core.behavior.DragHotbarBehavior;
import dev.valsano.core.behavior.IdleBehavior;
import dev.valsano.core.behavior.MoveHudBarBehavior;
import dev.valsano.core.behavior.StealItemBehavior;
import dev.valsano.hud.HudOffsets;
import dev.valsano.hud.OffsetElement;
import dev.valsano.screen.ItemTheftController;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.class_1657;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_465;

import org.joml.Vector2f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Pranks: the scheduler, moving a HUD bar, dragging the hotbar and stealing an item, as the client tick runs them. */
class PranksTest {
    private FriendConfig config;

    @BeforeEach
    void setUp() {
        config = TestGame.reset();
        // The shared scheduler is reset as well, so a schedule left by one case does not fire in
        // the next.
        FriendManager.scheduler().reset();
    }

    /** Ticks until the friend's behaviour is no longer a {@code kind}, at most {@code limit} ticks. */
    private static void tickWhile(Friend friend, Class<?> kind, int limit) {
        // Returns at once if the friend is already doing something else.
        for (int i = 0; i < limit && kind.isInstance(friend.behavior()); i++) TestGame.tick(1);
    }

    @Test
    void aFriendDragsAHudBarWhereItHoldsItThenLetsGo() {
        TestGame.run("join");
        Friend friend = TestGame.friend(0);
        EventTrigger.request(EventTrigger.MOVE_HUD_BAR);
        // The request is taken up on the next tick, so one tick is enough for the behaviour to
        // switch.
        TestGame.tick(1);
        assertInstanceOf(MoveHudBarBehavior.class, friend.behavior());
        OffsetElement held = null;
        // Which bar gets grabbed is not fixed. The loop finds the one the friend holds with a
        // non-zero target, or gives up after 600 ticks.
        for (int i = 0; i < 600 && held == null; i++) {
            TestGame.tick(1);
            for (OffsetElement bar : OffsetElement.values()) {
                if (HudOffsets.holder(bar) == HudOffsets.Holder.FRIEND && HudOffsets.target(bar).lengthSquared() > 0) held = bar;
            }
        }
        assertNotNull(held);
        // At the game's pace, so that the bar eases after its target by the clock.
        TestGame.run("tick 10");
        // The bar's target follows the friend; the frame draws that bar away from home and the others at home.
        assertEquals(new Vector2f(friend.prevPos).sub(ScreenGeom.barCenter(held)), HudOffsets.target(held));
        String name = held == OffsetElement.HEARTS ? "hearts" : held == OffsetElement.FOOD ? "food" : "armour";
        List<String> bars = TestGame.frame("fill").stream().filter(line -> line.matches(".* (hearts|food|armour)")).toList();
        // Of the three home fill lines, exactly two must appear, because the held bar's line is
        // drawn somewhere else.
        assertEquals(2, bars.stream().filter(List.of("fill 229,311 310,320 #FFB0B0B0 armour",
                "fill 229,321 310,330 #FFE02020 hearts", "fill 330,321 411,330 #FFA0602A food")::contains).count(), bars.toString());
        assertTrue(bars.stream().anyMatch(line -> line.endsWith(" " + name)));
        tickWhile(friend, MoveHudBarBehavior.class, 600);
        assertEquals(HudOffsets.Holder.NONE, HudOffsets.holder(held));
        // After the behaviour ends, the bar has no holder yet keeps its offset.
        assertFalse(HudOffsets.get(held).isZero());
    }

    @Test
    void aFriendDragsTheHotbarSidewaysOnly() {
        TestGame.run("join minecraft:diamond");
        Friend friend = TestGame.friend(0);
        EventTrigger.request(EventTrigger.DRAG_HOTBAR);
        TestGame.tick(1);
        // Waits until the hotbar's target has moved off zero on x.
        for (int i = 0; i < 600 && HudOffsets.target(OffsetElement.HOTBAR).x == 0; i++) TestGame.tick(1);
        TestGame.run("tick 10");
        Vector2f target = HudOffsets.target(OffsetElement.HOTBAR);
        assertEquals(0f, target.y);
        assertEquals(friend.prevPos.x - 320, target.x);
        String hotbar = TestGame.frame("fill").stream().filter(line -> line.endsWith(" hotbar")).findFirst().orElseThrow();
        // The hotbar keeps its rows, 338 to 360, while its left edge has moved off 229.
        assertTrue(hotbar.matches("fill -?\\d+,338 -?\\d+,360 .*") && !hotbar.startsWith("fill 229,"), hotbar);
        tickWhile(friend, DragHotbarBehavior.class, 600);
        assertEquals(HudOffsets.Holder.NONE, HudOffsets.holder(OffsetElement.HOTBAR));
    }

    @Test
    void aFriendStealsAStackAndThrowsItOutUnlessTheScreenCloses() {
        // The diamond is blacklisted and the apple is named Lunch. With named items protected,
        // that leaves the 16 sticks as the stack to steal.
        config.itemBlacklist = List.of("minecraft:diamond");
        TestGame.run("join minecraft:diamond minecraft:apple@Lunch minecraft:stick*16", "key E");
        Friend friend = TestGame.friend(0);
        class_1657 player = TestGame.game().field_1724;
        EventTrigger.request(EventTrigger.STEAL_ITEM);
        TestGame.tick(1);
        for (int i = 0; i < 400 && friend.carried.method_7960(); i++) TestGame.tick(1);
        // The whole stack of 16 is carried, not part of it.
        assertEquals(16, friend.carried.method_7947());
        // Hidden in the inventory (276,239) and the HUD hotbar (272,341), drawn beside the thief instead.
        List<String> sticks = TestGame.frame("item 16 minecraft:stick");
        assertEquals(1, sticks.size());
        assertFalse(sticks.contains("item 16 minecraft:stick 272,341") || sticks.contains("item 16 minecraft:stick 276,239"));
        // When the behaviour finishes, index 2 of the inventory is empty and the 16 sticks have
        // been dropped at the player.
        tickWhile(friend, StealItemBehavior.class, 800);
        assertTrue(player.inventory.getItem(2).method_7960());
        assertEquals("16 minecraft:stick", player.dropped.get(0).toString());

        player.inventory.setItem(2, new class_1799(player.dropped.get(0).method_7909(), 16));
        EventTrigger.request(EventTrigger.STEAL_ITEM);
        TestGame.tick(1);
        for (int i = 0; i < 400 && friend.carried.method_7960(); i++) TestGame.tick(1);
        // Closing the screen mid-theft cancels it: the friend lets go, the controller stops
        // stealing, and the stack is drawn back in its HUD slot.
        TestGame.run("key ESC");
        assertTrue(friend.carried.method_7960() && !ItemTheftController.isStealing());
        assertTrue(TestGame.frame().contains("item 16 minecraft:stick 272,341"));
    }

    @Test
    void pranksFollowTheScheduleAndWhatIsPossibleNow() {
        config.canMoveHudBars = false;
        config.canStealItems = false;
        TestGame.run("join", "key E");
        Friend friend = TestGame.friend(0);
        // A schedule that is already due: the next pick would prank, but the hotbar can't be dragged under a screen.
        FriendManager.scheduler().tick(config, Clock.millis() - 100_000, true, true, true);
        friend.setBehavior(new IdleBehavior(0));
        TestGame.tick(1);
        // Hud bars and theft are switched off, and the open screen blocks the hotbar. No prank is
        // possible, so the fresh pick is an ordinary behaviour.
        assertFalse(friend.behavior().isPrank());
        TestGame.run("key ESC");
        // The scheduler is reset and armed again the same way. With the screen closed, the hotbar
        // drag is the kind left.
        FriendManager.scheduler().reset();
        FriendManager.scheduler().tick(config, Clock.millis() - 100_000, true, true, true);
        friend.setBehavior(new IdleBehavior(0));
        TestGame.tick(1);
        assertInstanceOf(DragHotbarBehavior.class, friend.behavior());
    }

    @Test
    void schedulerWaitsItsIntervalScaledByAggressiveness() {
        MischiefScheduler scheduler = new MischiefScheduler();
        config.mischiefMinSeconds = 10;
        config.mischiefMaxSeconds = 10;
        // The first tick, at time 0, only starts the 10 s interval.
        assertNull(scheduler.tick(config, 0, true, true, true));
        assertNull(scheduler.tick(config, 9_999, true, true, true));
        // The prank is due exactly at 10_000, while 9_999 still waits.
        assertNotNull(scheduler.tick(config, 10_000, true, true, true));
        // Nothing possible pushes the next try 2 s out, without a new interval.
        assertNull(scheduler.tick(config, 20_000, false, false, false));
        assertNull(scheduler.tick(config, 21_999, true, true, true));
        // Only the second flag is set and the pick is STEAL_ITEM, so that flag stands for theft.
        assertEquals(MischiefScheduler.Prank.STEAL_ITEM, scheduler.tick(config, 22_000, false, true, false));
        // Back-off only extends.
        scheduler.backOff(22_000, 5);
        scheduler.backOff(22_000, 1);
        // The pick at 22_000 set the next due time to 32_000. The back-offs leave it there, so the
        // later, shorter one did not pull it forward.
        assertNull(scheduler.tick(config, 31_999, true, true, true));
        assertNotNull(scheduler.tick(config, 32_000, true, true, true));
        // A kind the config forbids is never picked.
        config.canStealItems = false;
        // With theft forbidden nothing is possible, so the next try moves to 52_000.
        assertNull(scheduler.tick(config, 50_000, false, true, false));
        // MENACE makes the gap 2.75 times shorter; PEACEFUL stops and forgets the schedule.
        config.aggressiveness = FriendConfig.Aggressiveness.MENACE;
        assertNotNull(scheduler.tick(config, 52_000, true, false, false));
        assertNull(scheduler.tick(config, 55_635, true, false, false));
        // Traced: 10_000 ms / 2.75 is about 3636.4, so after the pick at 52_000 the next one is
        // due at 55_636, one millisecond after the last refusal.
        assertNotNull(scheduler.tick(config, 55_636, true, false, false));
        config.aggressiveness = FriendConfig.Aggressiveness.PEACEFUL;
        assertNull(scheduler.tick(config, 100_000, true, true, true));
        config.aggressiveness = FriendConfig.Aggressiveness.ANNOYING;
        // Back at ANNOYING, the first tick starts a fresh 10 s interval from 200_000 instead of
        // firing at once.
        assertNull(scheduler.tick(config, 200_000, true, true, true));
        assertNotNull(scheduler.tick(config, 210_000, true, true, true));
    }

    @Test
    void hudOffsetsEaseHoldAndReturnHome() throws InterruptedException {
        // Real times only: HudOffsets eases by the wall clock, which never runs backwards.
        HudOffsets.update(Clock.millis());
        HudOffsets.drag(OffsetElement.FOOD, HudOffsets.Holder.FRIEND, 100, 0);
        HudOffsets.drag(OffsetElement.ARMOR, HudOffsets.Holder.FRIEND, 0.05f, 0);
        Thread.sleep(50);
        HudOffsets.update(Clock.millis());
        float eased = HudOffsets.rendered(OffsetElement.FOOD).x;
        // 1 - exp(-0.3) of 100 px is roughly 26 px, and the wide range allows for jitter in the
        // sleep.
        assertTrue(eased > 15 && eased < 50, "about 1 - exp(-0.3) of the way: " + eased);
        // The 0.05 px target is expected to be reached exactly after one update rather than eased.
        assertEquals(0.05f, HudOffsets.rendered(OffsetElement.ARMOR).x);
        // Held, no deadline counts; released, the bar stays for the follow-up, then heads home.
        assertEquals(100f, HudOffsets.target(OffsetElement.FOOD).x);
        HudOffsets.release(OffsetElement.FOOD, Clock.millis(), 60);
        HudOffsets.update(Clock.millis());
        assertEquals(100f, HudOffsets.target(OffsetElement.FOOD).x);
        // A release stamped 61 s ago with a 60 s hold is past its deadline, so the next update
        // sends the target home.
        HudOffsets.release(OffsetElement.FOOD, Clock.millis() - 61_000, 60);
        HudOffsets.update(Clock.millis());
        assertEquals(0f, HudOffsets.target(OffsetElement.FOOD).x);
        // A bar whose switch is off loses its holder and heads home.
        HudOffsets.drag(OffsetElement.HEARTS, HudOffsets.Holder.FRIEND, 50, 50);
        config.canMoveHudBars = false;
        // update reads the config's switch, so turning it off takes effect on the next update.
        HudOffsets.update(Clock.millis());
        assertEquals(HudOffsets.Holder.NONE, HudOffsets.holder(OffsetElement.HEARTS));
        assertEquals(new Vector2f(), HudOffsets.target(OffsetElement.HEARTS));
        HudOffsets.reset();
        // reset zeroes the offsets of every bar, including FOOD while it is still easing.
        assertTrue(HudOffsets.get(OffsetElement.FOOD).isZero() && HudOffsets.get(OffsetElement.ARMOR).isZero());
    }

    @Test
    void theftTakesOnlyUnprotectedInventoryStacksWhileTheyStayAsGrabbed() {
        config.itemBlacklist = List.of("minecraft:diamond");
        config.protectedSlots = List.of(3);
        TestGame.run("join minecraft:diamond minecraft:apple@Lunch minecraft:stick*16 minecraft:bread");
        TestGame.run("key E");
        // By the expected results, slot 36 holds the diamond, 37 the named apple and 38 the
        // sticks. The bread's inventory index 3 is listed in protectedSlots.
        class_465<?> screen = (class_465<?>) TestGame.game().field_1755;
        List<class_1735> slots = screen.method_17577().field_7761;
        // Puts an item like slot 36's into the container behind slot 1, a slot that the expected
        // lists show is never a candidate.
        slots.get(1).field_7871.setItem(1, new class_1799(slots.get(36).method_7677().method_7909()));
        assertEquals(List.of(slots.get(38)), candidates(screen));
        config.protectNamedItems = false;
        assertEquals(List.of(slots.get(37), slots.get(38)), candidates(screen));

        ItemTheftController.grab(screen, slots.get(38));
        assertTrue(ItemTheftController.stillValid());
        // Taking one item from the grabbed stack makes the grab invalid, because the stack no
        // longer stays as it was grabbed.
        slots.get(38).method_7677().split(1);
        assertFalse(ItemTheftController.stillValid());
        ItemTheftController.grab(screen, slots.get(38));
        TestGame.run("key ESC");
        assertFalse(ItemTheftController.stillValid());
    }

    /** Every slot the theft may pick, as pickSlot gives them for each roll. */
    private static List<class_1735> candidates(class_465<?> screen) {
        List<class_1735> found = new ArrayList<>();
        // count is an array so the anonymous Random can update it. It starts at 1 so the first
        // roll always runs.
        int[] count = {1};
        for (int i = 0; i < count[0]; i++) {
            int roll = i;
            // The fake Random records the bound pickSlot asks for and returns the current roll, so
            // rolls 0 to bound minus 1 each pick one slot. This relies on pickSlot making one
            // nextInt call per pick.
            class_1735 slot = ItemTheftController.pickSlot(screen, new Random() {
                @Override
                public int nextInt(int bound) {
                    count[0] = bound;
                    return roll;
                }
            });
            // A null slot means there is no candidate, which leaves the list empty.
            if (slot == null) break;
            found.add(slot);
        }
        return found;
    }
}
