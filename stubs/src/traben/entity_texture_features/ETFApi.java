/*
 * Stand-in for Entity Texture Features' API: a pack's random-entity properties file, read for real. Each
 * rule N lists suffixes under one of the keys asked for ({@code skins.N=2 3}, ranges as {@code 2-4}), with
 * optional {@code weights.N} and {@code name.N} (literal names); an entity gets the first rule its name
 * meets, and from it a suffix picked by its UUID, by the weights.
 */
package traben.entity_texture_features;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;

public final class ETFApi {
    private ETFApi() {
    }

    /** The texture the pack's random-entity rules give {@code entity}: the vanilla one with the suffix, when above 1. */
    public static class_2960 getCurrentETFVariantTextureOfEntity(class_1297 entity, class_2960 vanilla) {
        String path = vanilla.method_12832();
        ETFVariantSuffixProvider provider = getVariantSupplierOrNull(class_2960.method_60655(vanilla.getNamespace(),
                path.replaceFirst("^textures/", "optifine/random/").replaceFirst("\\.png$", ".properties")), vanilla, "skins", "textures");
        int suffix = provider == null ? -1 : provider.getSuffixForEntity(entity);
        return suffix > 1 ? class_2960.method_60655(vanilla.getNamespace(), path.replaceFirst("\\.png$", suffix + ".png")) : vanilla;
    }

    /** The provider for the rules in {@code properties}, or null when no pack holds that file. */
    public static ETFVariantSuffixProvider getVariantSupplierOrNull(class_2960 properties, class_2960 vanilla, String... keys) {
        Optional<class_3298> found = class_310.method_1551().method_1478().method_14486(properties);
        if (found.isEmpty()) return null;
        Properties props = new Properties();
        try (InputStream in = found.get().method_14482()) {
            props.load(in);
        } catch (IOException e) {
            return null;
        }
        TreeMap<Integer, Rule> rules = new TreeMap<>();
        for (String key : props.stringPropertyNames()) {
            int dot = key.lastIndexOf('.');
            if (dot < 0 || !Arrays.asList(keys).contains(key.substring(0, dot))) continue;
            try {
                int index = Integer.parseInt(key.substring(dot + 1));
                rules.put(index, new Rule(numbers(props.getProperty(key)), numbers(props.getProperty("weights." + index, "")),
                        props.getProperty("name." + index)));
            } catch (NumberFormatException notARule) {
                // Not numbered: not a rule.
            }
        }
        return rules.isEmpty() ? null : new Provider(List.copyOf(rules.values()));
    }

    private static List<Integer> numbers(String text) {
        List<Integer> numbers = new ArrayList<>();
        for (String token : text.trim().split("\\s+")) {
            if (token.isEmpty()) continue;
            String[] range = token.split("-", 2);
            int from = Integer.parseInt(range[0]);
            int to = range.length > 1 ? Integer.parseInt(range[1]) : from;
            for (int n = from; n <= to; n++) numbers.add(n);
        }
        return numbers;
    }

    public interface ETFVariantSuffixProvider {
        Set<Integer> getAllSuffixes();

        int getSuffixForEntity(class_1297 entity);
    }

    private record Rule(List<Integer> suffixes, List<Integer> weights, String names) {
        boolean matches(class_1297 entity) {
            if (names == null) return true;
            class_2561 name = entity.getCustomName();
            return name != null && Arrays.asList(names.trim().split("\\s+")).contains(name.getString());
        }

        int pick(long roll) {
            int total = 0;
            for (int i = 0; i < suffixes.size(); i++) total += weight(i);
            long left = Math.floorMod(roll, (long) Math.max(1, total));
            for (int i = 0; i < suffixes.size(); i++) {
                left -= weight(i);
                if (left < 0) return suffixes.get(i);
            }
            return suffixes.get(suffixes.size() - 1);
        }

        private int weight(int i) {
            return weights.size() == suffixes.size() ? weights.get(i) : 1;
        }
    }

    private record Provider(List<Rule> rules) implements ETFVariantSuffixProvider {
        @Override
        public Set<Integer> getAllSuffixes() {
            Set<Integer> all = new LinkedHashSet<>();
            rules.forEach(rule -> all.addAll(rule.suffixes()));
            return all;
        }

        @Override
        public int getSuffixForEntity(class_1297 entity) {
            for (Rule rule : rules) {
                if (rule.matches(entity) && !rule.suffixes().isEmpty()) {
                    return rule.pick(entity.method_5667().getLeastSignificantBits() ^ entity.method_5667().getMostSignificantBits());
                }
            }
            return -1;
        }
    }
}
