/* Stand-in for Minecraft's ItemStack (class_1799): an item, a count and data components. */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1799 {
    /** EMPTY. */
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final Item item;
    private int count;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(Item item) {
        this(item, 1);
    }

    public class_1799(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** isEmpty. */
    public boolean method_7960() {
        return item == null || count <= 0;
    }

    /** copy. */
    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    /** getCount. */
    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    /** getItem. */
    public Item method_7909() {
        return item;
    }

    /** isSameItemSameComponents. */
    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.item == b.item && a.components.equals(b.components);
    }

    /** set: sets a component, giving the one it replaces. */
    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<T> type, T value) {
        return (T) components.put(type, value);
    }

    /** has. */
    public boolean method_57826(class_9331<?> type) {
        // Only components set on this stack count, unlike vanilla, where the item's default
        // components also count.
        return components.containsKey(type);
    }

    public Map<class_9331<?>, Object> components() {
        return components;
    }

    /** Takes up to {@code amount} items off this stack, as a stack of their own. */
    public class_1799 split(int amount) {
        int taken = Math.min(amount, method_7947());
        class_1799 part = method_7972();
        if (taken > 0) part.count = taken;
        count -= taken;
        return taken > 0 ? part : field_8037;
    }

    @Override
    public String toString() {
        if (method_7960()) return "empty";
        Object name = components.get(class_9334.field_49631);
        return count + " " + item + (name != null ? " \"" + name + "\"" : "");
    }
}
