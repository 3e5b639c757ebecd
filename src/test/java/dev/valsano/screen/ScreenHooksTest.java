package dev.valsano.screen;

import static dev.valsano.hud.OffsetElement.FOOD;
import static dev.valsano.hud.OffsetElement.HEARTS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.valsano.TestGame;
import dev.valsano.config.FriendConfig;
import dev.valsano.core.Clock;
import dev.valsano.core.EventTrigger;
import dev.valsano.core.Friend;
import dev.valsano.core.FriendManager;
import dev.valsano.core.MischiefScheduler;
import dev.valsano.core.ScreenGeom;
import dev.valsano.core.behavior.FleeBehavior;
import dev.valsano.hud.HudOffsets;
import dev.valsano.hud.OffsetElement;

import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_490;

import org.joml.Vector2f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Friends over open screens, through the screen events the mod registers. */
class ScreenHooksTest {
    private static final String DIAMOND_IN_SLOT = "item 1 minecraft:diamond 240,239";
    private FriendConfig config;
    private ButtonInventory screen;

    @BeforeEach
    void setUp() {
        config = TestGame.reset();
    }

    /** Poke: a clicked friend flees to the far corner, pranks wait 5 s, the screen never sees the click. */
    @Test
    void pokedFriendFleesAndPranksWait() throws ReflectiveOperationException {
        // With min and max both 1, a prank is exactly 1 s away.
        config.mischiefMinSeconds = config.mischiefMaxSeconds = 1;
        TestGame.run("join");
        TestGame.tick(21); // the first behaviour picked sets a prank 1 s away
        openScreen();
        Friend friend = place(TestGame.friend(0), 100, 100);
        long before = Clock.millis();
        // 100,90 lies inside the box, which spans 69.2 to 104.2 in y at scale 28.
        assertFalse(reaches(100, 90));
        assertPranksWait(5, before);
        assertInstanceOf(FleeBehavior.class, friend.behavior());
        TestGame.tick(10);
        // Fleeing heads to the far corner, so x and y both grow.
        assertTrue(friend.pos.x > 115 && friend.pos.y > 105, friend.pos.toString());
    }

    /** Rescue: a click on the thief leaves the stack in its slot, shown again; it flees, pranks wait 20 s. */
    @Test
    void clickOnTheThiefRescuesTheItem() throws ReflectiveOperationException {
        TestGame.run("join minecraft:diamond");
        openScreen();
        Friend thief = startTheft();
        // The stolen diamond is no longer drawn in its slot.
        assertFalse(TestGame.frame().contains(DIAMOND_IN_SLOT));
        long before = Clock.millis();
        assertFalse(reaches(248, 237));
        assertPranksWait(20, before);
        assertFalse(ItemTheftController.isStealing());
        assertTrue(thief.carried.method_7960());
        assertInstanceOf(FleeBehavior.class, thief.behavior());
        assertTrue(TestGame.frame().contains(DIAMOND_IN_SLOT));
    }

    /** A bar a friend let go of is dragged from where it is drawn; dropped away it stays, then eases home. */
    @Test
    void playerDragsAMovedBarAndItComesHomeLater() throws InterruptedException {
        config.hudReturnSeconds = 2;
        TestGame.run("join");
        openScreen();
        moveBars(HEARTS);
        assertTrue(TestGame.frame().contains("fill 229,261 310,270 #FFE02020 hearts"));
        TestGame.run("click 269 265", "drag 400 200", "release 400 200");
        // A drag of a moved bar never reaches the screen.
        assertEquals(0, screen.presses);
        long released = Clock.millis();
        // The grab is at 269,265, 60 px up. Dragging by 131,-65 gives 131,-60-65 = 131,-125.
        Vector2f drop = new Vector2f(131, -125); // from home at 269,325
        TestGame.run("tick 6");
        assertEquals(drop, HudOffsets.target(HEARTS));
        assertTrue(HudOffsets.rendered(HEARTS).distance(drop) < 40);
        // This waits until 2.1 s after the release, just past hudReturnSeconds of 2.
        Thread.sleep(Math.max(0, released + 2100 - Clock.millis()));
        float away = HudOffsets.rendered(HEARTS).length();
        TestGame.run("tick 2");
        assertEquals(new Vector2f(), HudOffsets.target(HEARTS));
        // The target is home again, and the drawn position only eases toward it.
        assertTrue(HudOffsets.rendered(HEARTS).length() < away);
    }

    /** A friend is drawn after the open screen's contents, but not over the customize screen. */
    @Test
    void friendIsDrawnAfterTheScreenButNotOverTheCustomizeScreen() {
        TestGame.run("join", "key E");
        place(TestGame.friend(0), 100, 100);
        List<String> lines = TestGame.frame(); // the last line sums up the world
        // The friend's box is the last thing drawn before the summary line.
        assertTrue(lines.get(lines.size() - 2).startsWith("entity minecraft:allay box=30,30 170,142"), lines.toString());
        TestGame.run("key ESC", "key H");
        // With the customize screen open the friend is not drawn.
        assertEquals(List.of(), TestGame.frame("entity minecraft:allay box=30,30 170,142"));
    }

    /** Hit tests: only clicks on a friend's box, a thief's item or a moved bar no friend holds miss the screen. */
    @Test
    void clicksReachTheScreenOutsideFriendsCarriedItemsAndFreeBars() {
        TestGame.run("join minecraft:diamond");
        openScreen();
        // Scale 28: the box, 0.6 scale each side, 1.1 up and 0.15 down, is 283.2-316.8 x 119.2-154.2.
        place(TestGame.friend(0), 300, 150);
        assertFalse(reaches(283.5, 119.5));
        assertFalse(reaches(316.5, 154));
        assertTrue(reaches(282.9, 140));
        assertTrue(reaches(317.1, 140));
        assertTrue(reaches(300, 118.9));
        assertTrue(reaches(300, 154.5));

        // The thief's 16 px icon at 252.6,218 counts 2 px wider, 4 px higher: 250.6-270.6 x 214-236.
        startTheft();
        assertTrue(reaches(271, 225));
        assertTrue(reaches(260, 213.5));
        assertTrue(reaches(269.6, 236.5));
        assertFalse(reaches(270, 214.5));
        // The click on the carried item ends the theft.
        assertFalse(ItemTheftController.isStealing());

        // Both moved up 60 px; a friend still holds the hearts.
        moveBars(FOOD, HEARTS);
        HudOffsets.drag(HEARTS, HudOffsets.Holder.FRIEND, 0, -60);
        // A friend holds the hearts, so a click there goes through to the screen.
        assertTrue(reaches(269, 265));
        // FOOD has left its home at 371,325, so a click there reaches the screen.
        assertTrue(reaches(371, 325));
        assertFalse(reaches(371, 265));
    }

    /** A bar a friend sets out for is its own from the start: the player takes it only once the friend is poked. */
    @Test
    void aBarAFriendSetsOutForIsNotThePlayersToTake() {
        TestGame.run("join");
        openScreen();
        moveBars(HEARTS, FOOD, OffsetElement.ARMOR);
        place(TestGame.friend(0), 600, 40);
        EventTrigger.request(EventTrigger.MOVE_HUD_BAR);
        TestGame.tick(1);
        OffsetElement claimed = null;
        // If more than one bar has a friend holder, the last one wins.
        for (OffsetElement bar : OffsetElement.values()) if (HudOffsets.holder(bar) == HudOffsets.Holder.FRIEND) claimed = bar;
        assertNotNull(claimed);
        Vector2f drawn = ScreenGeom.barCenter(claimed).add(HudOffsets.rendered(claimed));
        assertTrue(reaches(drawn.x, drawn.y));
        assertFalse(reaches(600, 30)); // the poked friend flees and lets go
        assertFalse(reaches(drawn.x, drawn.y));
        // The hotbar likewise, from the tick the prank starts.
        EventTrigger.request(EventTrigger.DRAG_HOTBAR);
        TestGame.tick(1);
        assertEquals(HudOffsets.Holder.FRIEND, HudOffsets.holder(OffsetElement.HOTBAR));
    }

    /** Release rule: a bar dropped under 12 px from home goes home at once; at 12 px it stays. */
    @Test
    void barDroppedNearHomeGoesHomeAtOnce() {
        TestGame.run("join");
        openScreen();
        moveBars(FOOD); // home is at 371,325
        // Dropping at 313.1 leaves an offset of -60+48.1 = -11.9, under 12, so the bar goes home.
        TestGame.run("click 371 265", "drag 371 313.1", "release 371 313.1");
        assertEquals(new Vector2f(), HudOffsets.target(FOOD));
        assertEquals(HudOffsets.Holder.NONE, HudOffsets.holder(FOOD));

        moveBars(FOOD);
        // Dropping at 313 leaves exactly -12, which stays.
        TestGame.run("click 371 265", "drag 371 313", "release 371 313");
        TestGame.frame();
        assertEquals(new Vector2f(0, -12), HudOffsets.target(FOOD));
    }

    /** Closing the screen mid-drag and mid-theft leaves no bar held and no item carried. */
    @Test
    void closingTheScreenEndsTheDragAndTheTheft() {
        TestGame.run("join minecraft:diamond");
        openScreen();
        moveBars(FOOD);
        TestGame.run("click 371 265");
        Friend thief = startTheft();
        // No tick follows, so closing the screen must by itself end the drag and the theft.
        TestGame.game().keyPress(class_310.KEY_ESCAPE); // closes it, no tick after
        assertFalse(ItemTheftController.isStealing());
        assertTrue(thief.carried.method_7960());
        Vector2f target = new Vector2f(HudOffsets.target(FOOD));
        // The drag on the new screen does not move FOOD, which shows it is no longer held.
        TestGame.run("key E", "drag 400 200");
        assertEquals(target, HudOffsets.target(FOOD));
        assertEquals(HudOffsets.Holder.NONE, HudOffsets.holder(FOOD));
    }

    private void openScreen() {
        screen = new ButtonInventory();
        TestGame.game().method_1507(screen);
    }

    /** Clicks and releases at (x, y); true if the click reached the screen. */
    private boolean reaches(double x, double y) {
        int presses = screen.presses;
        TestGame.run("click " + x + " " + y, "release " + x + " " + y);
        return screen.presses > presses;
    }

    private static Friend place(Friend friend, float x, float y) {
        // prevPos is set as well, so the position at the start of the tick and the current one
        // both name the new spot.
        friend.pos.set(x, y);
        friend.prevPos.set(x, y);
        return friend;
    }

    /** The first friend, put on the diamond's slot, grabs it. */
    private static Friend startTheft() {
        // The diamond's 16 px icon at 240,239 has its centre at 248,247.
        Friend thief = place(TestGame.friend(0), 248, 247);
        EventTrigger.request(EventTrigger.STEAL_ITEM);
        TestGame.tick(1);
        assertFalse(thief.carried.method_7960());
        return thief;
    }

    /** Friends move the bars 60 px up and let go; easing by past clock times puts them there now. */
    private static void moveBars(OffsetElement... bars) {
        HudOffsets.reset();
        // Easing starts 5 s back. Thirty 100 ms steps end 2 s before now, with the bars in place.
        long past = Clock.millis() - 5000;
        HudOffsets.update(past);
        for (OffsetElement bar : bars) {
            HudOffsets.drag(bar, HudOffsets.Holder.FRIEND, 0, -60);
            HudOffsets.release(bar, Clock.millis(), 15);
        }
        for (int i = 1; i <= 30; i++) HudOffsets.update(past + 100L * i);
    }

    /** No prank until {@code seconds} after a click made since {@code before}, one right after. */
    private void assertPranksWait(int seconds, long before) throws ReflectiveOperationException {
        long after = Clock.millis();
        Method get = FriendManager.class.getDeclaredMethod("scheduler");
        get.setAccessible(true); // package-private
        MischiefScheduler scheduler = (MischiefScheduler) get.invoke(null);
        // The click time lies between before and after. Checking 100 ms inside and outside that
        // window brackets the wait.
        assertNull(scheduler.tick(config, before + seconds * 1000L - 100, true, true, true));
        assertNotNull(scheduler.tick(config, after + seconds * 1000L + 100, true, true, true));
    }

    /** The inventory screen under a window-sized button counting the clicks it gets. */
    private static final class ButtonInventory extends class_490 {
        int presses;

        ButtonInventory() {
            super(TestGame.game().field_1724);
        }

        @Override
        protected void method_25426() {
            super.method_25426();
            // The button covers the whole 640x360 window, so every click that reaches the screen
            // is counted.
            method_37063(class_4185.method_46430(class_2561.method_43470("Under"), button -> presses++)
                    .method_46434(0, 0, 640, 360).method_46431());
        }
    }
}
