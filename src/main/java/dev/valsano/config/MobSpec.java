package dev.valsano.config;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * One slot in the puppet tray: everything that makes ONE friend look the way it does.
 * The tray lives in {@link FriendConfig#mobs}.
 */
@Environment(EnvType.CLIENT)
public class MobSpec {

    /** Mob model id. */
    public String mobModel = "minecraft:allay";

    /** Texture variant token, interpreted by the chosen mob kind (empty = the spawn default). */
    public String variant = "";

    /**
     * Legacy variant field; only read from old configs to seed {@link #variant}.
     */
    public String catVariant;

    /** Nametag; empty = no nametag. */
    public String customName = "";

    /** Variant seed, 0..{@value #MAX_VARIANT_SEED}. */
    public int variantSeed = 0;

    /** Villager profession; empty = the spawn default. */
    public String profession = "";

    /** Display scale, clamped to 8..120. */
    public float scale = 28f;

    /**
     * Inclusive upper bound: 257 distinct seeds, 0..256.
     */
    public static final int MAX_VARIANT_SEED = 256;

    public MobSpec() {
    }

    /**
     * The variant is stored as given; no sanitizing happens until sanitize is called.
     */
    public MobSpec(String mobModel, String variant, float scale) {
        this.mobModel = mobModel;
        this.variant = variant;
        this.scale = scale;
    }

    /**
     * Strings are immutable, so this field-by-field copy shares no mutable state with the source.
     */
    public MobSpec copy() {
        MobSpec copy = new MobSpec(mobModel, variant, scale);
        copy.catVariant = catVariant;
        copy.customName = customName;
        copy.variantSeed = variantSeed;
        copy.profession = profession;
        return copy;
    }

    /** Clamps hand-edited garbage back into sane ranges (same contract as {@link FriendConfig#sanitize}). */
    public void sanitize() {
        if (mobModel == null || mobModel.isBlank()) mobModel = "minecraft:allay";
        if (variant == null) variant = "";
        // Legacy migration: carry the old "catVariant" into the generic variant field when
        // that's unset.
        if (catVariant != null && !catVariant.isBlank()) {
            // An explicit variant always beats the legacy one; the legacy value is dropped either
            // way.
            if (variant.isBlank()) variant = catVariant;
            catVariant = null; // dropped once migrated
        }
        if (customName == null) customName = "";
        if (profession == null) profession = "";
        variantSeed = Math.clamp(variantSeed, 0, MAX_VARIANT_SEED);
        scale = Math.clamp(scale, 8f, 120f);
    }

    /**
     * Puppet identity key: every field but the scale, so two friends with the same model,
     * texture, name, seed and profession share a key.
     */
    public String puppetKey() {
        // Fields are joined with '|', so a value containing '|' could produce the same key as
        // different fields; scale is left out so resizing keeps identity.
        return mobModel + "|" + variant + "|" + customName + "|" + variantSeed
                + "|" + profession;
    }
}
