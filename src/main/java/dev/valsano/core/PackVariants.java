package dev.valsano.core;

import dev.valsano.ValsaNoClient;
import dev.valsano.compat.EtfCompat;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10017;
import net.minecraft.class_10042;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_897;
import net.minecraft.class_922;

/**
 * Discovers which appearances the <em>currently loaded resource pack</em> defines for the mob a
 * friend animates. Two mechanisms:
 *
 * <ul>
 *   <li><b>Named variants</b> — a pack that skins by entity name ({@code name.*} rules in
 *       {@code optifine/cem/<species>.properties}, {@code optifine/random/entity/...} or
 *       {@code etf/random/entity/...}). Each literal value becomes a variant whose {@code name}
 *       is that literal.</li>
 *   <li><b>Weighted random models/skins</b> — random-entity rule files probed through ETF: the
 *       entity is given a series of seeded UUIDs, ETF is asked for the resolved suffix, and each
 *       distinct reachable suffix is exposed as a variant pinned by its {@code seed}. Gated behind
 *       ETF being present.</li>
 * </ul>
 *
 * <p>Discovery failure just yields an empty list.
 */
@Environment(EnvType.CLIENT)
public final class PackVariants {

	/** One appearance the chooser offers. {@code name} is the literal name for a named rule (empty
	 * for a weighted variant); {@code seed} pins a weighted variant (0 for a named one). */
	@Environment(EnvType.CLIENT)
	public record Variant(String label, String name, int seed) {}

	/** How many UUID seeds to probe when enumerating ETF's reachable variants. */
	private static final int PROBE_LIMIT = 256;
	/** Cap on how many variants are surfaced. */
	private static final int MAX_VARIANTS = 64;

	/** Rule files to scan for named variants. {@code %s} is the entity's path. */
	private static final String[] RULE_FILES = {
			"optifine/cem/%s.properties", "optifine/random/entity/%s.properties",
			"etf/random/entity/%s.properties"
	};

	/** A weighted-random pack rule probed through ETF: the rule file, the label prefix, and which
	 * property keys list the swapped textures/models. */
	@Environment(EnvType.CLIENT)
	private record RuleSet(String file, String label, String[] keys) {}

	/** The rule files consulted for the weighted random path, in order. */
	private static final RuleSet[] RULE_SETS = {
			new RuleSet("optifine/cem/%s.properties", "Model", new String[] { "models" }),
			new RuleSet("optifine/random/entity/%s.properties", "Skin", new String[] { "skins", "textures" }),
			new RuleSet("etf/random/entity/%s.properties", "Skin", new String[] { "skins", "textures" })
	};

	/** OptiFine rule-pattern prefixes that are not a literal name to use. */
	private static final String[] NAME_PATTERNS = { "regex:", "iregex:", "pattern:", "ipattern:" };

	private PackVariants() {}

	/** Every appearance the loaded pack offers for {@code mob}, named variants first. Returns an
	 * empty list if there is no entity or no level. */
	public static List<Variant> discover(class_1309 mob) {
		// Rule lookups go through the client's resource manager and need a loaded level, so with
		// no level nothing is discovered.
		if (mob == null || class_310.method_1551().field_1687 == null) return List.of();
		List<Variant> named = namedVariants(mob);
		// The named count is passed on so the weighted scan can stop once the combined total
		// reaches the cap.
		List<Variant> weighted = weightedVariants(mob, named.size());
		ValsaNoClient.LOGGER.debug(
				"pack variants for {}: {} named, {} from rules {} (ETF {}, base texture {})",
				class_1299.method_5890(mob.method_5864()), named.size(), weighted.size(),
				weighted.stream().map(Variant::label).toList(),
				EtfCompat.isAvailable() ? "present" : "absent",
				vanillaTextureOf(mob));
		List<Variant> all = new ArrayList<>(named);
		all.addAll(weighted);
		// Named variants come first, so when the cap cuts the list it drops weighted ones; subList
		// is a view of the list built here, and nothing else holds that list.
		return all.size() > MAX_VARIANTS ? all.subList(0, MAX_VARIANTS) : all;
	}

	/** Named rules: each distinct literal {@code name.*} value in the species' rule files. */
	private static List<Variant> namedVariants(class_1309 mob) {
		String species = class_1299.method_5890(mob.method_5864()).method_12832();
		Map<String, Variant> out = new LinkedHashMap<>();
		for (String pattern : RULE_FILES) {
			for (String name : namesIn(String.format(Locale.ROOT, pattern, species))) {
				// A name found in several rule files is kept once, with its first position;
				// LinkedHashMap keeps the order of RULE_FILES and of discovery.
				out.putIfAbsent(name, new Variant(name, name, 0));
			}
		}
		return List.copyOf(out.values());
	}

	/** The literal names any {@code name.*} rule in one file can match. */
	private static List<String> namesIn(String resourcePath) {
		// Rule paths always live in the minecraft namespace; a species path that makes an invalid
		// identifier gives null, which is treated as no file.
		class_2960 id = class_2960.method_12829("minecraft:" + resourcePath);
		if (id == null) return List.of();
		Optional<class_3298> found = class_310.method_1551().method_1478().method_14486(id);
		if (found.isEmpty()) return List.of();
		Properties props = new Properties();
		try (InputStream stream = found.get().method_14482()) {
			props.load(stream);
		} catch (Exception e) {
			return List.of(); // unreadable rule file — nothing to offer, not an error
		}
		List<String> names = new ArrayList<>();
		// stringPropertyNames has no defined order, so the names one file gives may come back in
		// any order.
		for (String key : props.stringPropertyNames()) {
			if (!key.startsWith("name.")) continue;
			// A value may itself be several space-separated names (or a pattern) — split it apart.
			for (String token : props.getProperty(key, "").trim().split("\\s+")) {
				if (token.isEmpty() || isPattern(token)) continue;
				names.add(token);
			}
		}
		return names;
	}

	private static boolean isPattern(String token) {
		// Prefixes are matched ignoring case, so "Regex:" counts as a pattern too.
		String lower = token.toLowerCase(Locale.ROOT);
		for (String prefix : NAME_PATTERNS) {
			if (lower.startsWith(prefix)) return true;
		}
		return false;
	}

	/**
	 * Weighted-random models/skins via ETF: for each rule file, probe seeded UUIDs on the entity
	 * and read ETF's resolved suffix; each distinct reachable suffix is a variant pinned by its
	 * seed. Returns empty when there is no base texture or ETF is absent. Stops scanning further
	 * rule files once the variant cap is reached.
	 */
	private static List<Variant> weightedVariants(class_1309 mob, int namedCount) {
		class_2960 vanilla = vanillaTextureOf(mob);
		if (vanilla == null || !EtfCompat.isAvailable()) return List.of(); // no base skin, or no ETF
		String species = class_1299.method_5890(mob.method_5864()).method_12832();
		List<Variant> out = new ArrayList<>();
		for (RuleSet rules : RULE_SETS) {
			String properties = String.format(Locale.ROOT, rules.file(), species);
			out.addAll(variantsFrom(mob, vanilla, properties, rules.label(), rules.keys()));
			// The break only stops further rule files; one file can still push the total past the
			// cap, which discover then trims.
			if (out.size() + namedCount >= MAX_VARIANTS) break;
		}
		return out;
	}

	/** Reachable variants of one weighted rule file, or empty if it has fewer than two. The
	 * entity's UUID is swapped for each probe and restored in {@code finally}. */
	private static List<Variant> variantsFrom(class_1309 mob, class_2960 vanilla, String resourcePath,
			String label, String[] keys) {
		class_2960 propertiesId = class_2960.method_12829("minecraft:" + resourcePath);
		if (propertiesId == null) return List.of();
		Object etfProvider = EtfCompat.variantProvider(vanilla, propertiesId, keys);
		Set<Integer> reachable = EtfCompat.allSuffixes(etfProvider);
		// The ETF-reported suffix set is the goal the probe loop stops on, so with fewer than two
		// there is nothing to choose between.
		if (reachable.size() < 2) return List.of(); // nothing to offer for a single-choice rule
		// The real UUID is saved before the probes change it, and the finally block puts it back
		// even when a probe throws.
		UUID savedUuid = mob.method_5667();
		// Probe with distinct UUIDs; remember one seed per reachable suffix (first seen, so stable).
		Map<Integer, Integer> seedBySuffix = new LinkedHashMap<>();
		try {
			// Probing stops early once every reachable suffix has a seed; at most PROBE_LIMIT
			// seeds are tried, so rarely chosen suffixes may be missed.
			for (int seed = 1; seed <= PROBE_LIMIT && seedBySuffix.size() < reachable.size(); seed++) {
				mob.method_5826(MobPuppet.uuidForSeed(seed));
				int suffix = EtfCompat.suffixForEntity(etfProvider, mob);
				// Negative suffixes and suffixes outside the reachable set are ignored;
				// putIfAbsent keeps the lowest seed for each suffix.
				if (suffix >= 0 && reachable.contains(suffix)) seedBySuffix.putIfAbsent(suffix, seed);
			}
		} catch (RuntimeException e) {
			return List.of(); // discovery stays best-effort
		} finally {
			mob.method_5826(savedUuid);
		}
		List<Integer> suffixes = new ArrayList<>(seedBySuffix.keySet());
		Collections.sort(suffixes); // stable order across opens
		// The probes may reach fewer suffixes than ETF reports, so the two-choice check is made
		// again on what was actually found.
		if (suffixes.size() < 2) return List.of();
		List<Variant> out = new ArrayList<>();
		int n = 1;
		for (int suffix : suffixes) {
			// Labels are numbered by sorted suffix, for example "Skin 1", "Skin 2"; the name stays
			// empty because the seed alone pins a weighted variant.
			out.add(new Variant(label + " " + n++, "", seedBySuffix.get(suffix)));
		}
		return out;
	}

	/** Roots to search for a CEM model and its jpm parts, in order. */
	private static final String[] CEM_ROOTS = { "optifine/cem/", "emf/cem/" };

	/** Quoted references to a separate model-part file ({@code *.jpm}) inside a CEM model. */
	private static final Pattern JPM_REFERENCE = Pattern.compile("\"([^\"/\\\\]+\\.jpm)\"");

	/**
	 * Whether the loaded pack's CEM model for {@code mob} uses the {@code is_riding} animation
	 * condition. The model root (and its referenced {@code .jpm} parts) is scanned for the token.
	 */
	public static boolean packAnimatesRiding(class_1309 mob) {
		String species = class_1299.method_5890(mob.method_5864()).method_12832();
		class_3300 rm = class_310.method_1551().method_1478();
		for (String root : CEM_ROOTS) {
			// A model under optifine/cem/ is checked before emf/cem/; the scan moves on to the
			// next root only when this one has no riding token.
			String jem = readResource(rm, root + species + ".jem");
			if (jem == null) continue;
			if (jem.contains("is_riding")) return true;
			// The pattern only takes bare file names with no slash or backslash, so each part is
			// looked up beside the model in the same root.
			Matcher part = JPM_REFERENCE.matcher(jem);
			while (part.find()) {
				String jpm = readResource(rm, root + part.group(1));
				if (jpm != null && jpm.contains("is_riding")) return true;
			}
		}
		return false;
	}

	/** Reads a resource's text, or {@code null} if it is absent or unreadable. */
	private static String readResource(class_3300 rm, String resourcePath) {
		class_2960 id = class_2960.method_12829("minecraft:" + resourcePath);
		if (id == null) return null;
		Optional<class_3298> found = rm.method_14486(id);
		if (found.isEmpty()) return null;
		try (InputStream in = found.get().method_14482()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null; // unreadable — treat as absent
		}
	}

	/** The vanilla base texture of the entity, read from its living renderer via a freshly created
	 * render state. Returns {@code null} for a non-living renderer or render state, or on failure. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static class_2960 vanillaTextureOf(class_1309 mob) {
		try {
			class_897<? super class_1309, ?> raw = class_310.method_1551().method_1561().method_3953(mob);
			if (!(raw instanceof class_922<?, ?, ?> renderer)) return null;
			// The render state is created with partial tick 1.0 only to read the texture, so the
			// state carries no other meaning.
			class_10017 state = raw.method_62425(mob, 1.0f);
			if (!(state instanceof class_10042 living)) return null;
			// The raw cast is needed because the wildcard renderer type cannot take the captured
			// state type.
			return ((class_922) renderer).method_3885(living);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
