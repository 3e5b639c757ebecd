/*
 * Drives friends through host commands and client ticks, then reads the printed frame's entity and
 * fill lines to check where and how each puppet is drawn. Each case resets the game and config.
 * join() replaces the tray before spawning, so friend indexes follow the order of the mob ids
 * passed. Behaviours are set directly on a friend to force a pose or a movement instead of waiting
 * for a random pick.
 */
package dev.valsano.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.valsano.TestGame;
import dev.valsano.compat.PuppetTickGuard;
import dev.valsano.config.FriendConfig;
import dev.valsano.config.MobSpec;
import dev.valsano.core.behavior.BatHangBehavior;
import dev.valsano.core.behavior.FleeBehavior;
import dev.valsano.core.behavior.IdleBehavior;
import dev.valsano.core.behavior.SitBehavior;
import dev.valsano.hud.HudOffsets;
import dev.valsano.hud.OffsetElement;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1299;
import net.minecraft.class_638;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Friends on the HUD: join and leave, key G, the behaviours and the puppets, as the entrypoint joins them. */
class FriendsTest {
    private FriendConfig config;

    @BeforeEach
    void setUp() {
        // The returned config is the object ConfigIO.get() hands out, so edits to it below take
        // effect on the next tick or command without saving.
        config = TestGame.reset();
    }

    private Friend join(String... mobs) {
        // Each mob gets an empty variant and scale 30, and the first friend is returned.
        config.mobs = new ArrayList<>();
        for (String mob : mobs) config.mobs.add(new MobSpec(mob, "", 30f));
        TestGame.run("join");
        return TestGame.friend(0);
    }

    private static float rotation(String entityLine) {
        // Takes the number after " rot=" in an entity line, which may be negative.
        return Float.parseFloat(entityLine.replaceAll(".* rot=(-?[0-9.]+).*", "$1"));
    }

    @Test
    void joinSpawnsAFriendPerMobDrawnOverTheHudAndLeaveClearsThem() {
        Friend cat = join("minecraft:cat", "minecraft:zombie", "minecraft:bat");
        // Three mobs are spaced 160 apart along x, in tray order.
        assertEquals(List.of(160f, 320f, 480f), FriendManager.all().stream().map(f -> f.pos.x).toList());
        cat.setBehavior(new FleeBehavior());
        TestGame.tick(10);
        List<String> frame = TestGame.frame();
        List<String> entities = frame.stream().filter(line -> line.startsWith("entity")).toList();
        assertEquals(3, entities.size());
        // The cat's entity line comes after the food bar's fill, so it is drawn on top of the HUD.
        assertTrue(frame.indexOf(entities.get(0)) > frame.indexOf("fill 330,321 411,330 #FFA0602A food"));
        // Sized by the spec's scale over the cat's height, and facing down and right, where it flees.
        assertTrue(entities.get(0).startsWith("entity minecraft:cat") && entities.get(0).contains("scale=42.9"), entities.get(0));
        assertTrue(rotation(entities.get(0)) > 90 && rotation(entities.get(0)) < 180, entities.get(0));

        TestGame.run("leave");
        assertTrue(FriendManager.all().isEmpty());
        TestGame.run("join");
        // A new join builds new friends rather than reusing the old ones, and starts again at x
        // 160.
        assertNotSame(cat, TestGame.friend(0));
        assertEquals(160f, TestGame.friend(0).pos.x);

        // With the switch off, join spawns nobody.
        config.enabled = false;
        TestGame.run("leave", "join");
        assertTrue(FriendManager.all().isEmpty());
    }

    @Test
    void keyGDismissesTheFriendsAndBringsThemBackSavingTheFlag() throws IOException {
        Friend friend = join("minecraft:cat");
        // Holding hearts at an offset lets the case check that dismissing also sends home the bars
        // a friend holds.
        HudOffsets.drag(OffsetElement.HEARTS, HudOffsets.Holder.FRIEND, 40, 0);
        TestGame.run("key G");
        assertTrue(TestGame.frame("entity").isEmpty());
        assertTrue(HudOffsets.get(OffsetElement.HEARTS).isZero());
        String file = Files.readString(FabricLoader.getInstance().getConfigDir().resolve("screen_friend.json"));
        // The flag is written to the file at once, not only kept in memory.
        assertTrue(file.contains("\"enabled\": false"), file);
        friend.setBehavior(new FleeBehavior());
        float x = friend.pos.x;
        TestGame.tick(5);
        // A dismissed friend is not moved by its behaviour, so x stays where it was.
        assertEquals(x, friend.pos.x);

        TestGame.run("key G");
        assertTrue(Files.readString(FabricLoader.getInstance().getConfigDir().resolve("screen_friend.json")).contains("\"enabled\": true"));
        assertEquals(1, TestGame.frame("entity").size());
    }

    @Test
    void hopGaitLeapsWithBurstsUnlessParticlesAreOff() {
        Friend rabbit = join("minecraft:rabbit");
        rabbit.setBehavior(new FleeBehavior());
        boolean airborne = false;
        boolean jumping = false;
        for (int i = 0; i < 12; i++) {
            TestGame.tick(1);
            // Airborne means drawn more than one pixel above its resting y. Either flag may show
            // up on any of the twelve ticks.
            airborne |= rabbit.renderY(1f) < rabbit.pos.y - 1;
            jumping |= TestGame.frame("entity").get(0).contains(" jumping");
        }
        assertTrue(airborne && jumping);
        // Fill lines in CBB287 are what this case takes as the hop's bursts.
        assertTrue(TestGame.frame().stream().anyMatch(line -> line.startsWith("fill") && line.contains("CBB287")));

        config.showParticles = false;
        // After particles are switched off, 40 ticks pass and then a fresh flee starts, so the
        // hops checked below begin with the switch already off.
        TestGame.tick(40);
        rabbit.setBehavior(new FleeBehavior());
        TestGame.tick(20);
        assertTrue(TestGame.frame().stream().noneMatch(line -> line.startsWith("fill") && line.contains("CBB287")));
    }

    @Test
    void tamableMobsSitThroughTheirOwnStateAndHumanoidsFoldTheirLegs() {
        join("minecraft:cat", "minecraft:zombie");
        Friend zombie = TestGame.friend(1);
        TestGame.friend(0).setBehavior(new SitBehavior(200));
        zombie.setBehavior(new SitBehavior(200));
        TestGame.tick(1);
        String standing = TestGame.frame("entity minecraft:zombie").get(0);
        // One tick into sitting, the blend is still below 0.1, and ten more ticks bring it fully
        // to 1.
        assertTrue(zombie.sitBlend(1f) < 0.1f);
        TestGame.tick(10);
        assertEquals(1f, zombie.sitBlend(1f));
        List<String> seated = TestGame.frame("entity");
        // The cat sits through its own sitting state, shown by the sitting flag. The zombie's line
        // shows folded leg angles that its standing line lacked.
        assertTrue(seated.get(0).contains(" sitting"), seated.get(0));
        assertTrue(seated.get(1).contains("legs R(-1.41,0.31,0.08) L(-1.41,-0.31,-0.08)"), seated.get(1));
        assertFalse(standing.contains("R(-1.41"), standing);
        // Lowered by the sit offset: 30 x 0.32 = 9.6 px.
        assertEquals(zombieTop(standing) + 10, zombieTop(seated.get(1)), 1);
    }

    /**
     * Takes the second number after "box=", the top y of the drawn box that the sit check
     * compares.
     */
    private static int zombieTop(String entityLine) {
        return Integer.parseInt(entityLine.replaceAll(".*box=-?[0-9]+,(-?[0-9]+) .*", "$1"));
    }

    @Test
    void batRoostsAtTheTopUpsideDownThenFliesOn() {
        Friend bat = join("minecraft:bat");
        BatHangBehavior roost = new BatHangBehavior(bat);
        bat.setBehavior(roost);
        int ticks = 0;
        while (!bat.puppet().isHanging() && ticks++ < 200) TestGame.tick(1);
        // Roosting moves the bat up to y 32.
        assertEquals(32f, bat.pos.y);
        String line = TestGame.frame("entity").get(0);
        assertTrue(line.contains(" hanging") && line.contains("rot=360"), line);
        while (bat.puppet().isHanging() && ticks++ < 600) TestGame.tick(1);
        // Once the bat lets go, the friend has moved on to a different behaviour object.
        assertNotSame(roost, bat.behavior());
    }

    @Test
    void puppetTicksAnimateButTheirParticlesAndSoundsAreDropped() {
        Friend cat = join("minecraft:cat");
        cat.setBehavior(new FleeBehavior());
        TestGame.tick(100);
        // field_6012 reaching at least 90 over 100 ticks shows the puppet's own tick ran nearly
        // every client tick. Even so, nothing it made reached the level's particles or the sound
        // manager.
        assertTrue(cat.puppet().get().field_6012 >= 90);
        class_638 level = TestGame.game().field_1687;
        assertTrue(level.particles.isEmpty() && TestGame.game().getSoundManager().played.isEmpty());

        cat.setBehavior(new FleeBehavior());
        TestGame.tick(5);
        // field_42108.method_48566() rising above 0.3 within five ticks of a fresh flee is the
        // animation this case looks for.
        assertTrue(cat.puppet().get().field_42108.method_48566() > 0.3f);

        level.method_74919(() -> "minecraft:poof", false, false, 0, 0, 0, 0, 0, 0);
        TestGame.game().getSoundManager().method_4873(() -> "minecraft:ui.button.click");
        // Only the second particle is inside the guard, so one particle and the one sound stay
        // recorded.
        PuppetTickGuard.begin();
        level.method_74919(() -> "minecraft:poof", false, false, 0, 0, 0, 0, 0, 0);
        PuppetTickGuard.end();
        assertEquals(1, level.particles.size());
        assertEquals(1, TestGame.game().getSoundManager().played.size());
    }

    @Test
    void aMobModelThatIsNotLivingIsDrawnAsAnAllay() {
        assertEquals(class_1299.field_38384, join("minecraft:oak_boat").puppet().get().method_5864());
        // Both an entity that is not living and an unknown id give class_1299.field_38384.
        assertEquals(class_1299.field_38384, join("minecraft:no_such_mob").puppet().get().method_5864());
    }

    @Test
    void sitAndRoostChancesScaleWithAggressiveness() {
        config.sitChancePercent = 100;
        config.roostChancePercent = 100;
        Friend cat = join("minecraft:cat", "minecraft:bat");
        Friend bat = TestGame.friend(1);
        // At 100 percent and ANNOYING, each of the 20 picks per friend chooses sit or roost, 40 in
        // all.
        assertEquals(40, picks(cat, SitBehavior.class) + picks(bat, BatHangBehavior.class));
        config.aggressiveness = FriendConfig.Aggressiveness.PEACEFUL;
        // PEACEFUL suppresses both, even at 100 percent.
        assertEquals(0, picks(cat, SitBehavior.class) + picks(bat, BatHangBehavior.class));
        config.sitChancePercent = 40;
        config.aggressiveness = FriendConfig.Aggressiveness.MENACE;
        // Under MENACE, a 40 percent sit chance still wins all 20 picks.
        assertEquals(20, picks(cat, SitBehavior.class));
    }

    /** How many of 20 fresh picks of the next behaviour are a {@code kind}. */
    private static int picks(Friend friend, Class<?> kind) {
        int count = 0;
        for (int i = 0; i < 20; i++) {
            // IdleBehavior(0) is replaced on the next tick, which gives one fresh pick per loop.
            friend.setBehavior(new IdleBehavior(0));
            TestGame.tick(1);
            if (kind.isInstance(friend.behavior())) count++;
        }
        return count;
    }
}
