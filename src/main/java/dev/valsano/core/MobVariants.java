/*
 * Lists and applies mob variants and villager professions for a living entity. Variants backed by
 * an enum are found through a fixed chain of entity type checks and matched by lowercased constant
 * name. Variants backed by a registry are looked up by identifier in the registries reached
 * through the entity. Every change takes one path: the value is placed as a data component on a
 * fresh item stack, and the entity copies it from there. Listing and holder lookups catch runtime
 * failures and return an empty result instead.
 */
package dev.valsano.core;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10730;
import net.minecraft.class_1309;
import net.minecraft.class_1428;
import net.minecraft.class_1438;
import net.minecraft.class_1451;
import net.minecraft.class_1452;
import net.minecraft.class_1453;
import net.minecraft.class_1463;
import net.minecraft.class_1493;
import net.minecraft.class_1501;
import net.minecraft.class_1641;
import net.minecraft.class_1646;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3850;
import net.minecraft.class_3852;
import net.minecraft.class_4019;
import net.minecraft.class_5321;
import net.minecraft.class_5762;
import net.minecraft.class_6880;
import net.minecraft.class_7102;
import net.minecraft.class_7924;
import net.minecraft.class_9331;
import net.minecraft.class_9334;
import net.minecraft.class_9791;

/**
 * Lists and applies mob variants and villager professions.
 * <p>
 * Variants come either from an enum or from a registry; they are applied by setting the matching data component on an
 * item stack and copying it onto the entity.
 */
@Environment(EnvType.CLIENT)
public final class MobVariants {
    /**
     * Static helpers only, so it is never instantiated.
     */
    private MobVariants() {}

    /** The ids this entity accepts, sorted. Empty for mobs that have no variants. */
    public static List<String> idsFor(final class_1309 entity) {
        // A null entity, or a null result from method_73183, yields no ids, because listing a
        // registry needs that object.
        if (entity == null || entity.method_73183() == null) {
            return List.of();
        }
        // Enum-backed mobs are checked first, and a registry is consulted only when no enum
        // matches. A constant named RED, for example, would be listed as "red".
        final Enum<?>[] constants = enumVariantsOf(entity);
        if (constants != null) {
            return Arrays.stream(constants).map(MobVariants::enumId).sorted().toList();
        }
        final class_5321<? extends class_2378<?>> registry = registryFor(entity);
        // Mobs with neither an enum nor a registry get an empty list, and so does a registry that
        // cannot be read.
        return registry == null ? List.of() : list(entity, registry);
    }

    /** The variants of mobs whose variants are plain enums, or {@code null}. */
    private static Enum<?>[] enumVariantsOf(final class_1309 entity) {
        // The order of these checks matches the enum branches in apply, so every id listed here is
        // one that apply accepts for the same entity.
        if (entity instanceof class_1453) {
            return class_1453.class_7989.values();
        }
        if (entity instanceof class_4019) {
            return class_4019.class_4039.values();
        }
        if (entity instanceof class_1463) {
            return class_1463.class_7990.values();
        }
        if (entity instanceof class_5762) {
            return class_5762.class_5767.values();
        }
        if (entity instanceof class_1438) {
            return class_1438.class_4053.values();
        }
        if (entity instanceof class_1501) {
            return class_1501.class_7993.values();
        }
        return null;
    }

    /**
     * Locale.ROOT keeps the lowercasing independent of the default locale, so ids compare the same
     * on every machine.
     */
    private static String enumId(final Enum<?> value) {
        return value.name().toLowerCase(Locale.ROOT);
    }

    /**
     * The casts are unchecked, so callers must pass a component together with the values of the
     * enum that component carries, as apply does.
     */
    private static <E extends Enum<E>> void applyEnum(
            final class_1309 entity,
            final class_9331<?> component,
            final Enum<?>[] values,
            final String id) {

        // A namespace, if any, is ignored.
        final String wanted = id.contains(":") ? id.substring(id.indexOf(':') + 1) : id;
        // The scan stops at the first match, and an id with no match leaves the entity untouched.
        // For example, "minecraft:red" and "red" both look for the constant whose lowercased name
        // is "red".
        for (final Enum<?> value : values) {
            if (enumId(value).equals(wanted)) {
                set(entity, (class_9331<E>) component, (E) value);
                return;
            }
        }
    }

    /** {@code true} when the entity has any variants. */
    public static boolean has(final class_1309 entity) {
        // Builds and sorts the whole list only to test whether it is empty.
        return !idsFor(entity).isEmpty();
    }

    /** Applies the variant {@code id} to {@code entity}, if it names one the entity knows. */
    public static void apply(final class_1309 entity, final String id) {
        // A null or blank id is ignored, as is an entity whose method_73183 result is null.
        if (entity == null || entity.method_73183() == null || id == null || id.isBlank()) {
            return;
        }
        // Each entity takes exactly one branch, and the first matching type check decides it.
        if (entity instanceof class_1453) {
            applyEnum(entity, class_9334.field_56150, class_1453.class_7989.values(), id);
        } else if (entity instanceof class_4019) {
            applyEnum(entity, class_9334.field_56148, class_4019.class_4039.values(), id);
        } else if (entity instanceof class_1463) {
            applyEnum(entity, class_9334.field_56134, class_1463.class_7990.values(), id);
        } else if (entity instanceof class_5762) {
            applyEnum(entity, class_9334.field_56140, class_5762.class_5767.values(), id);
        } else if (entity instanceof class_1438) {
            applyEnum(entity, class_9334.field_56133, class_1438.class_4053.values(), id);
        } else if (entity instanceof class_1501) {
            applyEnum(entity, class_9334.field_56139, class_1501.class_7993.values(), id);
        } else if (entity instanceof class_1451) {
            applyHolder(entity, class_7924.field_41259, class_9334.field_56141, id);
        } else if (entity instanceof class_1428) {
            // The class_1428 variant is wrapped in a class_9791 before it is set, rather than
            // being set as a bare holder like the other registry variants.
            holderOf(entity, class_7924.field_56596, id)
                    .ifPresent(holder -> set(entity, class_9334.field_56595, new class_9791(holder)));
        } else if (!(entity instanceof class_1438)) {
            if (entity instanceof class_10730) {
                applyHolder(entity, class_7924.field_56510, class_9334.field_56508, id);
            } else if (entity instanceof class_1452) {
                applyHolder(entity, class_7924.field_55883, class_9334.field_56135, id);
            } else if (entity instanceof class_7102) {
                applyHolder(entity, class_7924.field_41272, class_9334.field_56136, id);
            } else if (entity instanceof class_1493) {
                applyHolder(entity, class_7924.field_49772, class_9334.field_56146, id);
            } else if (entity instanceof class_1646 || entity instanceof class_1641) {
                applyHolder(entity, class_7924.field_41235, class_9334.field_56145, id);
            }
        }
    }

    /** The professions a villager or zombie villager can take, sorted. */
    public static List<String> professionIdsFor(final class_1309 entity) {
        // Only villagers and zombie villagers have professions. Every other entity, or a null
        // entity, gets an empty list.
        if (entity == null || entity.method_73183() == null
                || !(entity instanceof class_1646 || entity instanceof class_1641)) {
            return List.of();
        }
        // Professions are listed as identifier strings through the same path as registry variants,
        // so they are sorted the same way.
        return list(entity, class_7924.field_41234);
    }

    /** Gives a villager or zombie villager the profession {@code id}, if it names one. */
    public static void applyProfession(final class_1309 entity, final String id) {
        if (entity == null || entity.method_73183() == null || id == null || id.isBlank()) {
            return;
        }
        // An unparsable or unknown id gives an empty holder, so nothing changes. Each branch reads
        // the mob's current data and writes back a modified copy, so only the profession and
        // possibly the level change.
        holderOf(entity, class_7924.field_41234, id).ifPresent(profession -> {
            if (entity instanceof class_1646 villager) {
                villager.method_7195(withTrade(villager.method_7231(), profession));
            } else if (entity instanceof class_1641 zombie) {
                zombie.method_7195(withTrade(zombie.method_7231(), profession));
            }
        });
    }

    /**
     * method_16921 swaps in the new profession, and the level is then checked on the result.
     */
    private static class_3850 withTrade(final class_3850 data, final class_6880<class_3852> profession) {
        // Example: a result at level 0 fails the check (0 < 1) and is raised with method_16920(1).
        // A result at level 3 is returned as it is.
        final class_3850 traded = data.method_16921(profession);
        // Keeps the level at least 1.
        return traded.comp_3522() < 1 ? traded.method_16920(1) : traded;
    }

    /**
     * The registry chosen here must be the same one apply uses for each type, or listed ids would
     * not apply.
     */
    private static class_5321<? extends class_2378<?>> registryFor(final class_1309 entity) {
        if (entity instanceof class_1451) {
            return class_7924.field_41259;
        } else if (entity instanceof class_1428) {
            return class_7924.field_56596;
        } else if (entity instanceof class_1438) {
            return null;
        } else if (entity instanceof class_10730) {
            return class_7924.field_56510;
        } else if (entity instanceof class_1452) {
            return class_7924.field_55883;
        } else if (entity instanceof class_7102) {
            return class_7924.field_41272;
        } else if (entity instanceof class_1493) {
            return class_7924.field_49772;
        } else if (entity instanceof class_1646 || entity instanceof class_1641) {
            return class_7924.field_41235;
        }
        return null;
    }

    /**
     * Returns the string form of every entry's key identifier, sorted lexicographically.
     */
    private static List<String> list(final class_1309 entity, final class_5321<? extends class_2378<?>> registry) {
        try {
            return entity.method_73183()
                    .method_30349()
                    .method_30530(registry)
                    .method_42017()
                    .map(element -> element.method_40237().method_29177().toString())
                    .sorted()
                    .toList();
        } catch (final RuntimeException missingRegistry) {
            // Any runtime failure while reaching the registry yields an empty list instead of
            // propagating.
            return List.of();
        }
    }

    private static <T> Optional<class_6880.class_6883<T>> holderOf(
            final class_1309 entity, final class_5321<class_2378<T>> registry, final String id) {

        // method_12829 gives null for an id it cannot parse, which becomes an empty result rather
        // than an exception.
        final class_2960 identifier = class_2960.method_12829(id);
        if (identifier == null) {
            return Optional.empty();
        }
        // The registry key and the identifier together form the key looked up. An absent entry
        // gives an empty Optional.
        try {
            return entity.method_73183()
                    .method_30349()
                    .method_30530(registry)
                    .method_46746(class_5321.method_29179(registry, identifier));
        } catch (final RuntimeException missingRegistry) {
            // A registry that cannot be reached is treated like an unknown id.
            return Optional.empty();
        }
    }

    /**
     * Resolves the id against the registry and sets the holder directly as the component value,
     * doing nothing if no holder is found.
     */
    private static <T> void applyHolder(
            final class_1309 entity,
            final class_5321<class_2378<T>> registry,
            final class_9331<class_6880<T>> component,
            final String id) {

        holderOf(entity, registry, id).ifPresent(holder -> set(entity, component, holder));
    }

    /** Sets {@code component} on a carrier stack and copies it onto the entity. */
    private static <V> void set(final class_1309 entity, final class_9331<V> component, final V value) {
        // A new stack on each call keeps components from earlier calls from carrying over to the
        // entity.
        final class_1799 carrier = new class_1799(class_1802.field_20391);
        carrier.method_57379(component, value);
        entity.method_66652(carrier);
    }
}
