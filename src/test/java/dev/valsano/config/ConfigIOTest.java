/*
 * Exercises ConfigIO against the real config file. Each case writes JSON text, clears the loaded
 * config so get() reads the file again, and checks what sanitize left. The cases cover defaults
 * written on first start, round trips through save, clamping, filling nulls, migrating legacy
 * fields, trimming presets and unreadable files.
 */
package dev.valsano.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import dev.valsano.TestGame;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The config file, written, read, sanitized and saved. Gson reads single quotes too. */
class ConfigIOTest {
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("screen_friend.json");
    private static final Gson GSON = new Gson();

    @BeforeEach
    void setUp() {
        // reset puts back the default config and saves it, so each case starts from a file of
        // defaults.
        TestGame.reset();
    }

    /** Drops the loaded config, so the next get() reads the file again. */
    private static FriendConfig reload() throws Exception {
        // The cache field is private, so it is cleared by reflection to force get() to read the
        // file again.
        Field cache = ConfigIO.class.getDeclaredField("config");
        cache.setAccessible(true);
        cache.set(null, null);
        return ConfigIO.get();
    }

    private static FriendConfig read(String json) throws Exception {
        Files.writeString(FILE, json);
        return reload();
    }

    /**
     * Builds a JSON array of count empty objects: mobs(3) gives [{},{},{}]. count must be at least
     * 1, because repeat throws on a negative count.
     */
    private static String mobs(int count) {
        return "[" + "{},".repeat(count - 1) + "{}]";
    }

    @Test
    void firstStartWritesDefaultsEditsAreReadAndSaved() throws Exception {
        Files.delete(FILE);
        // With no file, get() falls back to the defaults and writes them, so the returned config
        // and the file's contents must match.
        assertEquals(GSON.toJsonTree(reload()), JsonParser.parseString(Files.readString(FILE)));

        String mob = "{'mobModel': 'minecraft:villager', 'variant': 'minecraft:snow', 'customName': 'Bob', 'variantSeed': 7,"
                + " 'profession': 'minecraft:farmer', 'scale': 64}";
        String edited = "{'enabled': false, 'mobs': [" + mob + "], 'presets': {'p': [" + mob + "]},"
                + " 'mobModel': 'minecraft:cat', 'catVariant': 'minecraft:red', 'scale': 50, 'aggressiveness': 'MENACE',"
                + " 'canMoveHudBars': false, 'canStealItems': false, 'canDragHotbar': false, 'mischiefMinSeconds': 30,"
                + " 'mischiefMaxSeconds': 40, 'sitChancePercent': 50, 'roostChancePercent': 60, 'hudReturnSeconds': 70,"
                + " 'hotbarReturnSeconds': 80, 'protectedSlots': [1, 8], 'itemBlacklist': ['minecraft:diamond'],"
                + " 'protectNamedItems': false, 'showParticles': false}";
        // Every field reads back equal to the edited text, so all these values survive reading and
        // already lie within the ranges sanitize keeps.
        assertEquals(JsonParser.parseString(edited), GSON.toJsonTree(read(edited)));
        // The file is deleted first, so the comparison below sees only what save writes.
        Files.delete(FILE);
        ConfigIO.save(ConfigIO.get());
        assertEquals(JsonParser.parseString(edited), JsonParser.parseString(Files.readString(FILE)));
    }

    @Test
    void sanitizeClampsIntoRange() throws Exception {
        FriendConfig c = read("{'scale': 500, 'mischiefMinSeconds': 0, 'mischiefMaxSeconds': 99999, 'sitChancePercent': -5,"
                + " 'roostChancePercent': 101, 'hudReturnSeconds': 0, 'hotbarReturnSeconds': 4000, 'mobs': [{'scale': 1, 'variantSeed': 999}]}");
        // Traced: scale 500 goes to 120, min 0 to 1, max 99999 to 3600, sit -5 to 0, roost 101 to
        // 100, hud return 0 to 1 and hotbar return 4000 to 3600. The mob's scale goes from 1 to 8
        // and its seed from 999 to 256.
        assertEquals(List.of(120f, 1, 3600, 0, 100, 1, 3600, 8f, 256), List.of(c.scale, c.mischiefMinSeconds, c.mischiefMaxSeconds,
                c.sitChancePercent, c.roostChancePercent, c.hudReturnSeconds, c.hotbarReturnSeconds, c.mobs.get(0).scale, c.mobs.get(0).variantSeed));
        // The max is raised to the min.
        assertEquals(30, read("{'mischiefMinSeconds': 30, 'mischiefMaxSeconds': 5}").mischiefMaxSeconds);
    }

    @Test
    void nullAndMissingFieldsAreFilled() throws Exception {
        FriendConfig c = read("{'mobModel': null, 'aggressiveness': null, 'presets': null, 'protectedSlots': null,"
                + " 'itemBlacklist': null, 'mobs': [{'mobModel': ' ', 'variant': null, 'customName': null, 'profession': null}]}");
        // Null top-level fields take the defaults: the allay model, ANNOYING, an empty preset map
        // and empty lists.
        assertEquals(List.of("minecraft:allay", FriendConfig.Aggressiveness.ANNOYING, Map.of(), List.of(), List.of()),
                List.of(c.mobModel, c.aggressiveness, c.presets, c.protectedSlots, c.itemBlacklist));
        MobSpec mob = c.mobs.get(0);
        // A blank model counts as missing and becomes the allay, and null strings become empty
        // strings.
        assertEquals(List.of("minecraft:allay", "", "", ""), List.of(mob.mobModel, mob.variant, mob.customName, mob.profession));
    }

    @Test
    void legacyFieldsMigrate() throws Exception {
        // A tray empty once its nulls go is seeded from the legacy fields.
        MobSpec seeded = read("{'mobModel': 'minecraft:wolf', 'catVariant': 'minecraft:snowy', 'scale': 500, 'mobs': [null]}").mobs.get(0);
        // Removing the null entry leaves an empty tray. One mob is then built from the top-level
        // model, catVariant and scale, with the scale clamped from 500 to 120.
        assertEquals(List.of("minecraft:wolf", "minecraft:snowy", 120f), List.of(seeded.mobModel, seeded.variant, seeded.scale));
        assertEquals("minecraft:allay", read("{'mobs': null}").mobs.get(0).mobModel);

        // A tray is kept; a mob's legacy catVariant fills only a blank variant and is dropped.
        List<MobSpec> mobs = read("{'mobModel': 'minecraft:wolf', 'mobs': [{'mobModel': 'minecraft:cat', 'catVariant': 'minecraft:red'},"
                + " {'variant': 'minecraft:black', 'catVariant': 'minecraft:red'}]}").mobs;
        assertEquals(List.of("minecraft:cat", "minecraft:red", "minecraft:black"),
                List.of(mobs.get(0).mobModel, mobs.get(0).variant, mobs.get(1).variant));
        // catVariant is cleared even when variant already had a value.
        assertNull(mobs.get(1).catVariant);

        // An oversized tray is cut down to MAX_MOBS rather than dropped.
        assertEquals(FriendConfig.MAX_MOBS, read("{'mobs': " + mobs(1001) + "}").mobs.size());
    }

    @Test
    void blankEmptyAndOversizedPresetsAreDropped() throws Exception {
        FriendConfig c = read("{'presets': {' ': [{}], 'empty': [], 'nulls': [null], 'none': null, 'big': " + mobs(1001)
                + ", 'full': " + mobs(1000) + ", 'ok': [null, {'scale': 1, 'catVariant': 'minecraft:red'}]}}");
        // Dropped here: the blank name, the empty list, the list left empty once its null goes,
        // the null list and the 1001-mob list. The 1000-mob list is kept, and the surviving keys
        // stay in file order.
        assertEquals(List.of("full", "ok"), List.copyOf(c.presets.keySet()));
        MobSpec kept = c.presets.get("ok").get(0);
        // In the kept preset the null is removed, scale 1 is raised to 8, and catVariant moves
        // into the blank variant.
        assertEquals(List.of(1, 8f, "minecraft:red"), List.of(c.presets.get("ok").size(), kept.scale, kept.variant));
    }

    @Test
    void garbledFileGivesTheDefaults() throws Exception {
        for (String text : new String[] {"{not json", ""}) {
            // Both the syntax error and the empty file, which Gson reads as null, fall back to a
            // default tray of one allay.
            assertEquals("minecraft:allay", read(text).mobs.get(0).mobModel, text);
        }
    }
}
