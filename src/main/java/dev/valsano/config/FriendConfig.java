package dev.valsano.config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * The whole editable configuration of a Screen Friend. Serialized by {@link ConfigIO}.
 */
@Environment(EnvType.CLIENT)
public class FriendConfig {

    /**
     * How much trouble the friend gets up to: random mischiefs and both event chances scale
     * by {@link #frequencyMultiplier}. {@link #ANNOYING} is the default and leaves all base
     * numbers untouched.
     */
    @Environment(EnvType.CLIENT)
    public enum Aggressiveness {
        /**
         * 0.0 scales every chance and cadence to zero, turning random mischief off.
         */
        PEACEFUL(0.0),
        /** The baseline. */
        ANNOYING(1.0),
        /**
         * Example: a 22% sit chance becomes 60.5% under MENACE.
         */
        MENACE(2.75);

        /** Multiplies the mischief cadence and the sit/roost chances. */
        public final double frequencyMultiplier;

        Aggressiveness(double frequencyMultiplier) {
            this.frequencyMultiplier = frequencyMultiplier;
        }
    }

    /** Master switch. */
    public boolean enabled = true;

    /**
     * The puppet tray: every live friend ({@code mobs[0]} is the one the Cloth Config
     * screen applies appearance edits to). Always 1..{@value #MAX_MOBS} entries after
     * {@link #sanitize()}.
     */
    public static final int MAX_MOBS = 1000;
    /**
     * Kept between 1 and MAX_MOBS entries by sanitize.
     */
    public List<MobSpec> mobs = new ArrayList<>();

    /** Saved trays, keyed by preset name. */
    public Map<String, List<MobSpec>> presets = new LinkedHashMap<>();

    /** Legacy single-mob appearance fields, used to seed {@code mobs[0]} when the tray is empty. */
    public String mobModel = "minecraft:allay";
    public String catVariant = "minecraft:tabby";
    public float scale = 28f;

    /** How much trouble it gets up to - a single dial over all the odds and cadences. */
    public Aggressiveness aggressiveness = Aggressiveness.ANNOYING;

    // --- what it's allowed to touch ---
    public boolean canMoveHudBars = true;
    public boolean canStealItems = true;
    public boolean canDragHotbar = true;

    /** Seconds between mischiefs. */
    public int mischiefMinSeconds = 20;
    public int mischiefMaxSeconds = 90;

    // --- how often it gets up to special things ---
    /** Chance a friend sits down. */
    public int sitChancePercent = 22;
    /** Chance the tray roosts. */
    public int roostChancePercent = 15;

    /** Seconds a moved HUD bar stays away before the friend drags it back. */
    public int hudReturnSeconds = 15;
    /** Seconds a dragged hotbar slot stays off its row before it's returned. */
    public int hotbarReturnSeconds = 10;

    /** Hotbar slots that are never touched. */
    public List<Integer> protectedSlots = new ArrayList<>();
    /** Item ids ({@code "minecraft:diamond_pickaxe"}) that are never stolen. */
    public List<String> itemBlacklist = new ArrayList<>();
    /** Items with custom names are never stolen. */
    public boolean protectNamedItems = true;

    public boolean showParticles = true;

    /** Clamps everything into sane values so a hand-edited (or garbled) config can't brick the mod. */
    public void sanitize() {
        if (mobModel == null || mobModel.isBlank()) mobModel = "minecraft:allay";
        if (catVariant == null || catVariant.isBlank()) catVariant = "minecraft:tabby"; // legacy field
        if (aggressiveness == null) aggressiveness = Aggressiveness.ANNOYING;
        // Clamped before the tray is seeded, so a seeded mobs[0] gets an in-range scale.
        scale = Math.clamp(scale, 8f, 120f);

        if (mobs == null) mobs = new ArrayList<>();
        mobs.removeIf(mob -> mob == null);
        // Seeding happens only when the tray is empty after nulls are removed, so the legacy
        // fields never override an existing tray.
        if (mobs.isEmpty()) mobs.add(new MobSpec(mobModel, catVariant, scale)); // first boot / pre-tray config
        while (mobs.size() > MAX_MOBS) mobs.remove(mobs.size() - 1);
        mobs.forEach(MobSpec::sanitize);

        // Presets with a blank name, no mobs or too many mobs are dropped; the rest are
        // sanitized like the live tray.
        if (presets == null) presets = new LinkedHashMap<>();
        for (var it = presets.entrySet().iterator(); it.hasNext(); ) {
            var e = it.next();
            // The iterator's remove is used so entries can be dropped during iteration without a
            // ConcurrentModificationException.
            if (e.getKey() == null || e.getKey().isBlank() || e.getValue() == null) {
                it.remove();
                continue;
            }
            e.getValue().removeIf(mob -> mob == null);
            // Oversized presets are dropped whole rather than trimmed like the live tray.
            if (e.getValue().isEmpty() || e.getValue().size() > MAX_MOBS) {
                it.remove();
                continue;
            }
            e.getValue().forEach(MobSpec::sanitize);
        }

        mischiefMinSeconds = Math.clamp(mischiefMinSeconds, 1, 3600);
        // Min is clamped first so it can serve as the max's lower bound; max 5 with min 20 becomes
        // 20.
        mischiefMaxSeconds = Math.clamp(mischiefMaxSeconds, mischiefMinSeconds, 3600);
        sitChancePercent = Math.clamp(sitChancePercent, 0, 100);
        roostChancePercent = Math.clamp(roostChancePercent, 0, 100);
        hudReturnSeconds = Math.clamp(hudReturnSeconds, 1, 3600);
        hotbarReturnSeconds = Math.clamp(hotbarReturnSeconds, 1, 3600);
        if (protectedSlots == null) protectedSlots = new ArrayList<>();
        if (itemBlacklist == null) itemBlacklist = new ArrayList<>();
    }
}
