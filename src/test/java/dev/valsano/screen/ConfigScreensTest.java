package dev.valsano.screen;

import static dev.valsano.TestGame.frame;
import static dev.valsano.TestGame.friend;
import static dev.valsano.TestGame.run;
import static dev.valsano.TestGame.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import dev.valsano.TestGame;
import dev.valsano.config.FriendConfig;
import dev.valsano.config.MobSpec;
import dev.valsano.core.EventTrigger;
import dev.valsano.core.FriendManager;
import dev.valsano.core.behavior.SitBehavior;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_490;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The customize screen, the Cloth Config screen with its event triggers, and Mod Menu's entry, driven as a player does. */
class ConfigScreensTest {
    private FriendConfig config;

    @BeforeEach
    void setUp() {
        config = TestGame.reset();
    }

    @Test
    void doneWritesTheEditedSceneAndRebuildsTheFriends() throws IOException {
        // A cat, copied by +; the copy's scale slider clicked at its middle (64).
        run("join", "key H", "click 80 40", "type cat", "press Cat", "press +",
                "click 477 228", "press Aggressiveness: Annoying", "press Can steal items", "press Done");

        // Done closes every screen and does not go back to another.
        assertNull(TestGame.game().field_1755);
        FriendConfig saved = saved();
        assertEquals(List.of("minecraft:cat", "minecraft:cat"), saved.mobs.stream().map(m -> m.mobModel).toList());
        // 28 is the default scale the original keeps. The copy's slider was set to 64.
        assertEquals(List.of(28f, 64f), saved.mobs.stream().map(m -> m.scale).toList());
        // One press moves Annoying on to MENACE.
        assertEquals(FriendConfig.Aggressiveness.MENACE, saved.aggressiveness);
        assertFalse(saved.canStealItems);
        assertEquals(2, FriendManager.all().size());
        // friend(1) is the copy made by +.
        assertEquals("minecraft:cat", friend(1).spec.mobModel);
    }

    @Test
    void presetStoresTheSceneLoadsItBackAndDeletes() throws IOException {
        // The click focuses the preset name field.
        run("join", "key H", "click 80 40", "type cat", "press Cat", "press +", "click 60 243", "type duo", "press Save");
        List<String> shown = frame();
        assertTrue(shown.stream().anyMatch(line -> line.startsWith("row \"duo\"")), shown.toString());
        // ×2 is the number of friends the preset holds.
        assertTrue(shown.stream().anyMatch(line -> line.startsWith("text \"×2\"")), shown.toString());
        assertEquals(2, saved().presets.get("duo").size());

        // The preset comes back after the shown friend is removed.
        run("press −");
        // The selected tab shows as inactive. With one friend left there is no − button.
        assertEquals("1* +", tabs());
        run("press duo", "press Load");
        // Load replaces the scene with the two cats in the preset.
        assertEquals("1* 2 + −", tabs());
        assertFalse(frame("entity minecraft:cat").isEmpty());

        run("press ✕");
        assertTrue(saved().presets.isEmpty());
        assertFalse(frame("text \"No presets yet\"").isEmpty());
    }

    @Test
    void clothSaveSanitizesWritesTheFileAndSyncsTheFirstFriend() throws IOException {
        run("join", "modmenu", "press More settings");
        // Drawing once lays out the rows, so the clicks that follow land on them.
        frame();
        // Mob model and scale, then a max below the min, which Save raises.
        run("click 545 86", "type minecraft:cat", "click 545 134", "type 40", "press Mischief");
        // The Mischief tab is drawn before its fields are clicked.
        frame();
        // Min is set to 100 and max to 50. Save raises the max to match the min.
        run("click 545 134", "type 100", "click 545 158", "type 50", "press Save");

        // Save goes back to the customize screen it was opened from.
        assertInstanceOf(FriendCustomizeScreen.class, TestGame.game().field_1755);
        FriendConfig saved = saved();
        assertEquals("minecraft:cat", saved.mobs.get(0).mobModel);
        assertEquals(40f, saved.mobs.get(0).scale);
        assertEquals(100, saved.mischiefMinSeconds);
        assertEquals(100, saved.mischiefMaxSeconds);

        run("press Cancel");
        assertTrue(frame("entity ").get(0).startsWith("entity minecraft:cat "), frame("entity ").toString());
    }

    @Test
    void triggerIsStartedOnTheNextTickByTheFirstFriendAbleToDoIt() {
        // An allay cannot sit; of the two cats only the first takes it.
        config.mobs.add(new MobSpec("minecraft:cat", "", 28f));
        config.mobs.add(new MobSpec("minecraft:cat", "", 28f));
        openEvents();
        run("click 545 110");
        assertEquals(EventTrigger.SIT, EventTrigger.pending());
        // A requested trigger only waits until the next tick starts it.
        assertFalse(friend(1).behavior() instanceof SitBehavior);

        tick(1);
        assertInstanceOf(SitBehavior.class, friend(1).behavior());
        assertFalse(friend(0).behavior() instanceof SitBehavior);
        assertFalse(friend(2).behavior() instanceof SitBehavior);
        // Starting the trigger consumes the request.
        assertNull(EventTrigger.pending());
    }

    @Test
    void modMenuOpensTheCustomizeScreenOverTheOpenOneAndCancelGoesBack() throws IOException {
        run("join", "key E", "modmenu");
        assertInstanceOf(FriendCustomizeScreen.class, TestGame.game().field_1755);

        run("press +", "press Cancel");
        // Cancel goes back to the inventory that was open, and the added friend is neither saved
        // nor built.
        assertInstanceOf(class_490.class, TestGame.game().field_1755);
        assertEquals(1, saved().mobs.size());
        assertEquals(1, FriendManager.all().size());
    }

    @Test
    void tabsPageOnceTheyOverflowTheRow() {
        run("join", "key H");
        // One press for each of 11 more friends makes twelve.
        for (int i = 0; i < 11; i++) run("press +");
        // Twelve friends overflow the eleven free cells; the new one shows on the second page.
        assertEquals("< 10 11 12* + −", tabs());
        run("press <");
        assertEquals("1 2 3 4 5 6 7 8 9 > + −", tabs());
        // The cell of < stays reserved on the first page.
        assertFalse(frame("button \"1\" 352,32 ").isEmpty());
        run("press >", "press 10", "press −");
        // Eleven friends fit the eleven cells, so the pager goes. Removing 10 selects 9.
        assertEquals("1 2 3 4 5 6 7 8 9* 10 11 + −", tabs());
    }

    @Test
    void variantProfessionAndPackCyclersWrapAround() {
        run("join", "key H", "click 80 40", "type villager", "press Villager");
        // Both show, side by side.
        assertFalse(frame("button \"Variant: Default\" 330,190 145x20").isEmpty());
        assertFalse(frame("button \"—\" 479,190 145x20").isEmpty());
        // Seven biomes; the eighth click wraps to Desert, not Default.
        assertEquals("Desert Jungle Plains Savanna Snow Swamp Taiga Desert",
                cycle("click 340 200", 8, "330,190").replace("Variant: ", ""));
        // Fifteen professions, including None; the sixteenth click wraps.
        assertEquals("Armorer Butcher Cartographer Cleric Farmer Fisherman Fletcher Leatherworker Librarian Mason "
                + "Nitwit None Shepherd Toolsmith Weaponsmith Armorer", cycle("click 490 200", 16, "479,190"));

        TestGame.packFile("p", "assets/minecraft/optifine/random/entity/cat.properties", "name.1=Tom Jerry\n");
        run("click 80 40", "type cat", "press Cat");
        // "—" is the cycler's empty state, after the last name.
        assertEquals("Tom Jerry —", cycle("click 590 176", 3, "566,166"));
        assertEquals("", label("330,166"));
        run("click 590 176");
        // Picking a pack name also fills the name field.
        assertEquals("Tom", label("330,166"));
    }

    @Test
    void pickingAnotherMobResetsTheFriendsPerMobFields() throws IOException {
        MobSpec villager = config.mobs.get(0);
        villager.mobModel = "minecraft:villager";
        villager.variant = "minecraft:desert";
        villager.customName = "Bob";
        villager.variantSeed = 7;
        villager.profession = "minecraft:armorer";
        run("join", "key H", "click 80 40", "type villager", "press Villager");
        // The same mob again keeps them.
        assertEquals("Variant: Desert|Armorer|Bob", label("330,190") + "|" + label("479,190") + "|" + label("330,166"));

        run("press Zombie Villager");
        assertEquals("Variant: Default|—|", label("330,190") + "|" + label("479,190") + "|" + label("330,166"));
        run("press Done");
        MobSpec spec = saved().mobs.get(0);
        // Switching mobs clears the variant, name, seed and profession that belonged to the
        // villager.
        assertEquals(List.of("minecraft:zombie_villager", "", "", 0, ""),
                List.of(spec.mobModel, spec.variant, spec.customName, spec.variantSeed, spec.profession));
    }

    @Test
    void sitOrRoostNoFriendCanDoIsDroppedWhileOtherRequestsWaitUntilTheyExpire() {
        openEvents();
        // Sit replaces the waiting Steal; the allay cannot sit, so it is dropped.
        run("click 545 182", "click 545 110");
        tick(1);
        assertNull(EventTrigger.pending());
        // No friend can roost, so the request is dropped.
        run("click 545 134");
        tick(1);
        assertNull(EventTrigger.pending());

        // Steal needs a container, so it waits, and goes after 2400 ticks.
        run("click 545 182");
        // The Events screen has no container, so Steal waits. It is dropped on the 2400th tick.
        tick(2399);
        assertEquals(EventTrigger.STEAL_ITEM, EventTrigger.pending());
        tick(1);
        assertNull(EventTrigger.pending());
    }

    /** Joins and shows the Events tab of the Cloth Config screen, drawn once so its rows have their places. */
    private static void openEvents() {
        run("join", "modmenu", "press More settings", "press Events");
        frame();
    }

    /** The friend tabs, an inactive one marked with *. */
    private static String tabs() {
        // The prefix `button "` is 8 characters long, so the label starts at index 8. Tab buttons
        // are the 20x20 ones on row y=32.
        return frame("button ").stream().filter(line -> line.contains(",32 20x20"))
                .map(line -> line.substring(8, line.indexOf('"', 8)) + (line.endsWith("inactive") ? "*" : ""))
                .collect(Collectors.joining(" "));
    }

    /** The text of the widget drawn at {@code at}. */
    private static String label(String at) {
        for (String line : frame()) {
            // Every line begins with a kind word, so a real match is never at index 0.
            int end = line.indexOf("\" " + at + " ");
            if (end > 0) return line.substring(line.indexOf('"') + 1, end);
        }
        throw new AssertionError("nothing drawn at " + at);
    }

    /** Runs {@code command} {@code times} times and gives the labels shown at {@code at} after each. */
    private static String cycle(String command, int times, String at) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < times; i++) {
            run(command);
            labels.add(label(at));
        }
        return String.join(" ", labels);
    }

    private static FriendConfig saved() throws IOException {
        return new Gson().fromJson(Files.readString(FabricLoader.getInstance().getConfigDir()
                .resolve("screen_friend.json")), FriendConfig.class);
    }
}
