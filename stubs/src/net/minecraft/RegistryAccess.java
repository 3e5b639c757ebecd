/* Stand-in for Minecraft's RegistryAccess: the level's data-driven registries, with vanilla's entries. */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class RegistryAccess {
    static final RegistryAccess VANILLA = new RegistryAccess();

    private final Map<class_5321<?>, class_2378<?>> registries = new HashMap<>();

    /**
     * The registries here are fixed to vanilla's names, unlike the game, where these data-driven
     * registries come from the server's data packs.
     */
    private RegistryAccess() {
        variants(class_7924.field_41259, "tabby", "black", "red", "siamese", "british_shorthair", "calico", "persian",
                "ragdoll", "white", "jellie", "all_black");
        variants(class_7924.field_56596, "temperate", "warm", "cold");
        variants(class_7924.field_56510, "temperate", "warm", "cold");
        variants(class_7924.field_55883, "temperate", "warm", "cold");
        variants(class_7924.field_41272, "temperate", "warm", "cold");
        variants(class_7924.field_49772, "pale", "spotted", "snowy", "black", "ashen", "rusty", "woods", "chestnut", "striped");
        variants(class_7924.field_41235, "desert", "jungle", "plains", "savanna", "snow", "swamp", "taiga");
        class_2378<class_3852> professions = new class_2378<>(class_7924.field_41234);
        for (String name : new String[] {"none", "armorer", "butcher", "cartographer", "cleric", "farmer", "fisherman",
                "fletcher", "leatherworker", "librarian", "mason", "nitwit", "shepherd", "toolsmith", "weaponsmith"}) {
            professions.register(name, new class_3852(name));
        }
        registries.put(class_7924.field_41234, professions);
    }

    private void variants(class_5321<class_2378<MobVariant>> key, String... names) {
        class_2378<MobVariant> registry = new class_2378<>(key);
        for (String name : names) registry.register(name, new MobVariant(name));
        registries.put(key, registry);
    }

    /** lookupOrThrow. */
    @SuppressWarnings("unchecked")
    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        class_2378<?> registry = registries.get(key);
        if (registry == null) throw new IllegalStateException("Missing registry: " + key);
        return (class_2378<E>) registry;
    }
}
