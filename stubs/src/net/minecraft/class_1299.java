/* Stand-in for Minecraft's EntityType (class_1299): the vanilla mobs the mod shows, with roughly vanilla sizes. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.BiFunction;

/**
 * Only the types listed here exist in this stub, unlike vanilla's full set. Allay and zombie build
 * a plain living entity, and oak boat a base entity, where vanilla creates an Allay, a Zombie and
 * a Boat.
 */
public final class class_1299<T extends class_1297> {
    static final List<class_1299<?>> ALL = new ArrayList<>();

    /** ALLAY. */
    public static final class_1299<class_1309> field_38384 = register("allay", class_1309::new, 0.35f, 0.6f);
    public static final class_1299<class_5762> AXOLOTL = register("axolotl", class_5762::new, 0.75f, 0.42f);
    public static final class_1299<class_1420> BAT = register("bat", class_1420::new, 0.5f, 0.9f);
    public static final class_1299<class_1589> BLAZE = register("blaze", class_1589::new, 0.6f, 1.8f);
    public static final class_1299<class_1451> CAT = register("cat", class_1451::new, 0.6f, 0.7f);
    public static final class_1299<class_1428> CHICKEN = register("chicken", class_1428::new, 0.4f, 0.7f);
    public static final class_1299<class_10730> COW = register("cow", class_10730::new, 0.9f, 1.4f);
    public static final class_1299<class_1510> ENDER_DRAGON = register("ender_dragon", class_1510::new, 16f, 8f);
    public static final class_1299<class_4019> FOX = register("fox", class_4019::new, 0.6f, 0.7f);
    public static final class_1299<class_7102> FROG = register("frog", class_7102::new, 0.5f, 0.5f);
    public static final class_1299<class_4760> HOGLIN = register("hoglin", class_4760::new, 1.4f, 1.4f);
    public static final class_1299<class_1501> LLAMA = register("llama", class_1501::new, 0.9f, 1.87f);
    public static final class_1299<class_1438> MOOSHROOM = register("mooshroom", class_1438::new, 0.9f, 1.4f);
    /** OAK_BOAT: rideable, not living. */
    public static final class_1299<class_1297> field_54410 = register("oak_boat", class_1297::new, 1.375f, 0.5625f);
    public static final class_1299<class_1453> PARROT = register("parrot", class_1453::new, 0.5f, 0.9f);
    public static final class_1299<class_1452> PIG = register("pig", class_1452::new, 0.9f, 0.9f);
    public static final class_1299<class_5418> PIGLIN = register("piglin", class_5418::new, 0.6f, 1.95f);
    /** Players join; they are never created from their type. */
    public static final class_1299<class_1657> PLAYER = register("player", null, 0.6f, 1.8f);
    public static final class_1299<class_1463> RABBIT = register("rabbit", class_1463::new, 0.4f, 0.5f);
    public static final class_1299<class_1621> SLIME = register("slime", class_1621::new, 0.52f, 0.52f);
    public static final class_1299<class_1473> SNOW_GOLEM = register("snow_golem", class_1473::new, 0.7f, 1.9f);
    public static final class_1299<class_1477> SQUID = register("squid", class_1477::new, 0.8f, 0.8f);
    public static final class_1299<class_4985> STRIDER = register("strider", class_4985::new, 0.9f, 1.7f);
    public static final class_1299<class_1481> TURTLE = register("turtle", class_1481::new, 1.2f, 0.4f);
    public static final class_1299<class_1646> VILLAGER = register("villager", class_1646::new, 0.6f, 1.95f);
    public static final class_1299<class_1493> WOLF = register("wolf", class_1493::new, 0.6f, 0.85f);
    /** A humanoid model. */
    public static final class_1299<class_1309> ZOMBIE = register("zombie", class_1309::new, 0.6f, 1.95f);
    public static final class_1299<class_1641> ZOMBIE_VILLAGER = register("zombie_villager", class_1641::new, 0.6f, 1.95f);

    private final class_2960 id;
    private final BiFunction<class_1299<?>, class_638, T> factory;
    final float width;
    final float height;

    private class_1299(class_2960 id, BiFunction<class_1299<?>, class_638, T> factory, float width, float height) {
        this.id = id;
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    private static <T extends class_1297> class_1299<T> register(String path, BiFunction<class_1299<?>, class_638, T> factory,
                                                                 float width, float height) {
        class_1299<T> type = new class_1299<>(class_2960.method_60655("minecraft", path), factory, width, height);
        ALL.add(type);
        return type;
    }

    /** create: a new entity of this type in {@code level}, or null for a type that is never created so. */
    public T method_5883(class_638 level, class_3730 reason) {
        return factory == null ? null : factory.apply(this, level);
    }

    /** getKey. */
    public static class_2960 method_5890(class_1299<?> type) {
        return type.id;
    }

    /** byString. */
    public static Optional<class_1299<?>> method_5898(String id) {
        class_2960 location = class_2960.method_12829(id);
        return location == null ? Optional.empty() : class_7923.field_41177.getOptional(location);
    }

    /** getDescription. */
    public class_2561 method_5897() {
        return class_2561.method_43471("entity." + id.getNamespace() + "." + id.method_12832());
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
