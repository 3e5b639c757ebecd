/* Stand-in for Minecraft's BuiltInRegistries (class_7923). */
package net.minecraft;

/**
 * Holds only entity types and items, unlike Minecraft's full set.
 */
public final class class_7923 {
    /** ENTITY_TYPE. */
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>(class_5321.createRegistryKey("entity_type"));
    /** ITEM. */
    public static final class_2378<Item> field_41178 = new class_2378<>(class_5321.createRegistryKey("item"));

    static {
        class_1299.ALL.forEach(type -> field_41177.register(class_1299.method_5890(type).method_12832(), type));
        class_1802.ALL.forEach(field_41178::register);
    }

    private class_7923() {
    }
}
