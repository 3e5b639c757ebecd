/* Stand-in for Minecraft's Registries (class_7924): the keys of the level's data-driven registries. */
package net.minecraft;

public final class class_7924 {
    public static final class_5321<class_2378<MobVariant>> field_41259 = class_5321.createRegistryKey("cat_variant");
    public static final class_5321<class_2378<MobVariant>> field_56596 = class_5321.createRegistryKey("chicken_variant");
    public static final class_5321<class_2378<MobVariant>> field_56510 = class_5321.createRegistryKey("cow_variant");
    public static final class_5321<class_2378<MobVariant>> field_55883 = class_5321.createRegistryKey("pig_variant");
    public static final class_5321<class_2378<MobVariant>> field_41272 = class_5321.createRegistryKey("frog_variant");
    public static final class_5321<class_2378<MobVariant>> field_49772 = class_5321.createRegistryKey("wolf_variant");
    /**
     * Typed here as a MobVariant registry; in Minecraft this key is for a VillagerType registry.
     */
    public static final class_5321<class_2378<MobVariant>> field_41235 = class_5321.createRegistryKey("villager_type");
    public static final class_5321<class_2378<class_3852>> field_41234 = class_5321.createRegistryKey("villager_profession");

    private class_7924() {
    }
}
