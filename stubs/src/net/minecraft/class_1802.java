/* Stand-in for Minecraft's Items (class_1802): a few vanilla items, registered by id. */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Only nine items exist here, while vanilla's Items holds every item.
 */
public final class class_1802 {
    static final Map<String, Item> ALL = new LinkedHashMap<>();

    public static final Item field_20391 = register("stone");

    static {
        for (String id : new String[] {"apple", "bread", "diamond", "dirt", "iron_sword", "name_tag", "stick", "torch"}) {
            register(id);
        }
    }

    private class_1802() {
    }

    private static Item register(String path) {
        Item item = new Item();
        ALL.put(path, item);
        return item;
    }
}
