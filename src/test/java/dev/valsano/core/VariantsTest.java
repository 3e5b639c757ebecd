/*
 * Tests that friends show their mob variant and profession, that variant and profession ids come
 * out sorted and that the customize screen cycles them, and that resource-pack rule files under
 * the OptiFine, ETF and CEM paths offer names, skins and models. Each test starts from
 * TestGame.reset and writes config specs or pack files before running join. It then reads the
 * results from frame lines, from throwaway puppets built in the game's field_1687, or from the
 * suffix ETF picks.
 */
package dev.valsano.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.valsano.TestGame;
import dev.valsano.compat.ValsaNoRenderState;
import dev.valsano.config.ConfigIO;
import dev.valsano.config.MobSpec;
import dev.valsano.render.FriendRenderer;
import dev.valsano.screen.FriendCustomizeScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_10017;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_332;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import traben.entity_texture_features.ETFApi;

/** Mob variants and professions, and the names, skins and models a resource pack offers. */
class VariantsTest {
    /**
     * OptiFine random-entity rule files for a mob sit under this prefix, and CEM model files under
     * the next.
     */
    private static final String RANDOM = "assets/minecraft/optifine/random/entity/";
    private static final String CEM = "assets/minecraft/optifine/cem/";

    @BeforeEach
    void setUp() {
        TestGame.reset();
    }

    /** Joins with friends given as "mob [variant [profession]]" and returns their frame lines. */
    private static List<String> friends(String... mobs) {
        ConfigIO.get().mobs = new ArrayList<>();
        for (String mob : mobs) {
            // Appending two spaces and splitting with limit -1 keeps trailing empty strings, so w
            // has at least three entries. For example, "cat" gives ["cat", "", ""], with empty
            // variant and profession, while "villager taiga minecraft:farmer" gives profession
            // "minecraft:farmer".
            String[] w = (mob + "  ").split(" ", -1);
            MobSpec spec = new MobSpec("minecraft:" + w[0], w[1], 20);
            spec.profession = w[2];
            ConfigIO.get().mobs.add(spec);
        }
        TestGame.run("join");
        // One "entity " line per friend, in config order, which is what lets the first test match
        // line i to row i.
        return TestGame.frame("entity ");
    }

    private static void pack(String path, String text) {
        TestGame.packFile("p", path, text);
    }

    private static MobPuppet puppet(String mob) {
        // orElseThrow fails the test at once on a mob id the registry lookup does not find.
        return MobPuppet.create(class_1299.method_5898("minecraft:" + mob).orElseThrow(), TestGame.game().field_1687);
    }

    private static List<String> ids(String mob) {
        return MobVariants.idsFor(puppet(mob).entity());
    }

    private static List<String> labels(String mob) {
        return PackVariants.discover(puppet(mob).entity()).stream().map(PackVariants.Variant::label).toList();
    }

    /** Presses each button in turn, checked to be shown. */
    private static void press(String... labels) {
        for (String label : labels) {
            // The label doubles as the failure message, so a missing button names itself.
            assertFalse(TestGame.frame("button \"" + label + "\"").isEmpty(), label);
            TestGame.run("press " + label);
        }
    }

    private static int etfSuffix(String rules, class_1309 entity) {
        // The suffix ETF resolves for this entity under the given properties file, which is how
        // the tests check which skin is pinned.
        return ETFApi.getVariantSupplierOrNull(class_2960.method_60655("minecraft", rules), null, "skins", "textures")
                .getSuffixForEntity(entity);
    }

    @Test
    void friendsShowTheirVariantsAndProfessions() {
        // A friend and the variant that shows, none for unknown ids and another mob's ids.
        String[][] rows = {{"cat minecraft:calico", "minecraft:calico"}, {"wolf snowy", "minecraft:snowy"},
                {"frog minecraft:cold", "minecraft:cold"}, {"parrot minecraft:blue", "blue"}, {"fox snow", "snow"}, {"rabbit gold", "gold"},
                {"axolotl cyan", "cyan"}, {"llama gray", "gray"}, {"mooshroom brown", "brown"}, {"cow warm", "minecraft:warm"},
                {"pig minecraft:cold", "minecraft:cold"}, {"chicken warm", "minecraft:warm"},
                {"villager taiga minecraft:farmer", "minecraft:taiga profession=minecraft:farmer level=1"},
                {"zombie_villager desert librarian", "minecraft:desert profession=minecraft:librarian level=1"},
                {"villager plains minecraft:wizard", "minecraft:plains profession=minecraft:none level=1"},
                {"wolf minecraft:calico", ""}, {"parrot purple", ""}, {"mooshroom minecraft:warm", ""}};
        List<String> lines = friends(Arrays.stream(rows).map(row -> row[0]).toArray(String[]::new));
        for (int i = 0; i < rows.length; i++) {
            // The trailing space lets a variant at the end of the line still match the " variant=X
            // " form.
            String line = lines.get(i) + " ";
            // An empty expectation means no variant= token at all, as for ids of another mob or
            // unknown ones.
            assertTrue(rows[i][1].isEmpty() ? !line.contains("variant=") : line.contains(" variant=" + rows[i][1] + " "), line);
        }
    }

    /** Enum ids are bare, registry ids namespaced, both sorted, and the customize screen cycles them so. */
    @Test
    void idsAreListedSortedAndCycled() {
        friends("frog", "villager");
        assertEquals(List.of("blue", "gray", "green", "red_blue", "yellow_blue"), ids("parrot"));
        assertEquals(List.of("brown", "red"), ids("mooshroom"));
        assertEquals(List.of("minecraft:cold", "minecraft:temperate", "minecraft:warm"), ids("frog"));
        assertEquals(List.of(), MobVariants.professionIdsFor(puppet("cat").entity()));

        TestGame.game().method_1507(new FriendCustomizeScreen(null));
        // After Warm the cycler wraps to Cold, skipping Default.
        press("Variant: Default", "Variant: Cold", "Variant: Temperate", "Variant: Warm", "Variant: Cold");
        // "2" selects the villager's tab; "—" is the empty profession, which cycles to Armorer and
        // then Butcher.
        press("2", "—", "Armorer", "Butcher");
    }

    @Test
    void packNamesAndSkinsAreOfferedAndApplied() {
        pack(RANDOM + "cat.properties", "name.1=Tom\nskins.2=1 2\nweights.2=19 1\n");
        friends("cat");
        TestGame.game().method_1507(new FriendCustomizeScreen(null));
        // From "—" one press picks the pack name Tom, and Done stores it on the friend.
        press("—", "Done");
        assertTrue(TestGame.frame("entity ").get(0).endsWith(" name=\"Tom\""));

        TestGame.game().method_1507(new FriendCustomizeScreen(null));
        press("Tom", "Skin 1", "Done");
        assertEquals(2, etfSuffix("optifine/random/entity/cat.properties", TestGame.friend(0).puppet().get()));
    }

    /** Names come once each from the CEM, OptiFine and ETF rule files, in that order; patterns are left out. */
    @Test
    void namedRulesSkipPatterns() {
        // Tokens with a regex:, Regex:, iregex:, pattern: or IPattern: prefix are dropped. Ann,
        // repeated in the OptiFine file, comes back once, and the names.2 entry adds nothing.
        pack(CEM + "fox.properties", "name.1=Ann regex:A.* Regex:B\nnames.2=Zed\n");
        pack(RANDOM + "fox.properties", "name.4=Bo iregex:x pattern:* Ann\n");
        pack("assets/minecraft/etf/random/entity/fox.properties", "name.2=Cy IPattern:c*\n");
        TestGame.run("join");
        assertEquals(List.of("Ann", "Bo", "Cy"), labels("fox"));
    }

    /** Each reachable suffix gets a seed ETF resolves to it, in suffix order; fewer than two reachable offer nothing. */
    @Test
    void weightedProbePinsEachReachableSuffix() {
        String wolfRules = "etf/random/entity/wolf.properties";
        // Weights 1 2 1 leave all three textures reachable; the expected seeds come out in suffix
        // order 2, 3, 5, not file order.
        pack("assets/minecraft/" + wolfRules, "textures.1=5 2 3\nweights.1=1 2 1\n");
        pack(CEM + "pig.properties", "models.1=1 2\n");
        // Weight 0 leaves suffix 2 unreachable, so only one suffix remains and the frog gets no
        // choices.
        pack(RANDOM + "frog.properties", "skins.1=1 2\nweights.1=1 0\n");
        TestGame.run("join");
        class_1309 wolf = puppet("wolf").entity();
        UUID uuid = wolf.method_5667();
        List<PackVariants.Variant> found = PackVariants.discover(wolf);
        // Probing for seeds must leave the puppet's own uuid as it was.
        assertEquals(uuid, wolf.method_5667());
        List<Integer> suffixes = new ArrayList<>();
        for (PackVariants.Variant variant : found) {
            assertEquals("Skin " + (suffixes.size() + 1), variant.label());
            // Each variant's seed, turned into a uuid, must steer ETF to a distinct suffix.
            wolf.method_5826(MobPuppet.uuidForSeed(variant.seed()));
            suffixes.add(etfSuffix(wolfRules, wolf));
        }
        assertEquals(List.of(2, 3, 5), suffixes);
        assertEquals(List.of("Model 1", "Model 2"), labels("pig"));
        assertEquals(List.of(), labels("frog"));
    }

    /** A zombie whose pack model names a .jpm part using is_riding sits on a seat, at once. */
    @Test
    void packModelSitsAtOnceOnASeat() {
        pack(CEM + "zombie.jem", "{\"models\": [{\"model\": \"legs.jpm\"}]}");
        pack(CEM + "legs.jpm", "{\"rx\": \"is_riding\"}");
        friends("zombie");
        EventTrigger.request(EventTrigger.SIT);
        TestGame.tick(2);
        // The blend is already full at partial tick 0, two ticks after the request.
        assertEquals(1f, TestGame.friend(0).sitBlend(0f));
        assertTrue(TestGame.friend(0).puppet().get().method_5765());
        // No leg fold: the drawn state carries no sit blend.
        float[] blend = {-1};
        // The anonymous subclass grabs the render state handed to method_70856; the starting -1
        // shows whether it was ever called.
        FriendRenderer.render(new class_332(null) {
            @Override
            public void method_70856(class_10017 state, float f, Vector3f v, Quaternionf q, Quaternionf c, int x0, int y0, int x1, int y1) {
                blend[0] = ((ValsaNoRenderState) state).valsaNo$sitBlend();
            }
        }, 1f);
        // A zero blend means the pack model poses the legs through is_riding, with no fold applied
        // on top.
        assertEquals(0f, blend[0]);
    }

    /** A humanoid sits on a pack model only if its .jem or a .jpm it names uses is_riding. */
    @Test
    void humanoidPackModelSitsOnlyWithIsRiding() {
        TestGame.run("join");
        // With no pack model the zombie can sit.
        assertTrue(puppet("zombie").canSit());
        pack(CEM + "zombie.jem", "{\"models\": [{\"model\": \"arms.jpm\"}]}");
        // The named .jpm is empty, so nothing uses is_riding and sitting is refused.
        pack(CEM + "arms.jpm", "{}");
        assertFalse(puppet("zombie").canSit());
        // A .jem under the emf/cem path is read too, and here is_riding sits in the .jem itself.
        pack("assets/minecraft/emf/cem/piglin.jem", "{\"rx\": \"is_riding\"}");
        assertTrue(puppet("piglin").canSit());
    }
}
