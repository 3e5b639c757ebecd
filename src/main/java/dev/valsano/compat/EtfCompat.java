package dev.valsano.compat;

import dev.valsano.ValsaNoClient;

import java.lang.reflect.Method;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_2960;

/**
 * Reflective bridge to Entity Texture Features, resolved once by class name: never a
 * compile dependency, so the mod runs fine without it.
 *
 * <ol>
 *   <li>{@code ETFApi#getCurrentETFVariantTextureOfEntity} swaps an entity's vanilla texture
 *       for a pack variant.</li>
 *   <li>{@code ETFApi#getVariantSupplierOrNull} gives the variant suffix provider, whose
 *       {@code getAllSuffixes} lists the pack's variants and {@code getSuffixForEntity}
 *       the one a given entity rolled.</li>
 * </ol>
 */
@Environment(EnvType.CLIENT)
public final class EtfCompat {

    private static final String API_CLASS = "traben.entity_texture_features.ETFApi";

    /** {@code ETFApi.getCurrentETFVariantTextureOfEntity(Entity, Identifier)} */
    private static final Method VARIANT_TEXTURE_OF;

    /** {@code ETFApi.getVariantSupplierOrNull(Identifier, Identifier, String...)} */
    private static final Method VARIANT_SUPPLIER_OF;

    /** {@code ETFApi.ETFVariantSuffixProvider#getAllSuffixes()} */
    private static final Method ALL_SUFFIXES;

    /** {@code ETFApi.ETFVariantSuffixProvider#getSuffixForEntity(Entity)} */
    private static final Method SUFFIX_FOR_ENTITY;

    static {
        Method textureOf = null;
        Method supplierOf = null;
        Method allSuffixes = null;
        Method suffixForEntity = null;
        try {
            // Only this lookup's absence means "not installed"; any later missing class or method
            // is logged as a changed API.
            Class<?> api = Class.forName(API_CLASS); // checked: absence means "not installed"
            textureOf = api.getMethod("getCurrentETFVariantTextureOfEntity",
                    class_1297.class, class_2960.class);
            supplierOf = api.getMethod("getVariantSupplierOrNull",
                    class_2960.class, class_2960.class, String[].class);
            Class<?> provider = Class.forName(API_CLASS + "$ETFVariantSuffixProvider");
            allSuffixes = provider.getMethod("getAllSuffixes");
            suffixForEntity = provider.getMethod("getSuffixForEntity", class_1297.class);
        } catch (ClassNotFoundException notInstalled) {
            // no ETF - nothing to do
        } catch (ReflectiveOperationException | RuntimeException e) {
            ValsaNoClient.LOGGER.warn(
                    "[ETF] is installed but its API is not shaped as expected; pack variants won't be listed", e);
        }
        // All four are assigned together; on a partial failure the earlier ones stay set, so each
        // method null-checks its own handle.
        VARIANT_TEXTURE_OF = textureOf;
        VARIANT_SUPPLIER_OF = supplierOf;
        ALL_SUFFIXES = allSuffixes;
        SUFFIX_FOR_ENTITY = suffixForEntity;
        if (VARIANT_TEXTURE_OF != null) {
            ValsaNoClient.LOGGER.debug("[ETF] detected — resource-pack variants will be listed.");
        }
    }

    private EtfCompat() {
    }

    public static boolean isAvailable() {
        return VARIANT_TEXTURE_OF != null;
    }

    /**
     * Swaps an entity's vanilla texture for ETF's pack variant; the vanilla texture when ETF
     * is absent or fails.
     */
    public static class_2960 variantTextureOf(class_1297 entity, class_2960 vanilla) {
        if (VARIANT_TEXTURE_OF == null || entity == null || vanilla == null) return vanilla;
        try {
            Object result = VARIANT_TEXTURE_OF.invoke(null, entity, vanilla);
            // A non-Identifier result, including null, falls back to the vanilla texture, so
            // callers always get a usable texture when given one.
            return result instanceof class_2960 id ? id : vanilla;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return vanilla; // ETF hiccuped : offer the vanilla texture rather than nothing
        }
    }

    /**
     * The entity's variant suffix provider for {@code vanillaTexture} and its
     * {@code properties} file. Null when ETF is absent, an argument is null or the lookup fails.
     */
    public static Object variantProvider(class_2960 vanillaTexture, class_2960 properties,
                                          String... vanillaPaths) {
        if (VARIANT_SUPPLIER_OF == null || vanillaTexture == null || properties == null) return null;
        try {
            // Argument order is properties then vanilla texture, the reverse of this method's own
            // parameters; the cast passes the array as the single varargs parameter instead of
            // spreading it.
            return VARIANT_SUPPLIER_OF.invoke(null, properties, vanillaTexture, (Object) vanillaPaths);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /** Every variant number the pack declares for this provider's entity (empty: unknown). */
    @SuppressWarnings("unchecked")
    public static Set<Integer> allSuffixes(Object provider) {
        if (provider == null || ALL_SUFFIXES == null) return Set.of();
        try {
            Object result = ALL_SUFFIXES.invoke(provider);
            // Unchecked cast: element types are not verified, so callers must tolerate non-Integer
            // entries.
            return result instanceof Set<?> set ? (Set<Integer>) set : Set.of();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return Set.of();
        }
    }

    /** The variant number {@code entity} rolled; -1 when unknown. */
    public static int suffixForEntity(Object provider, class_1297 entity) {
        if (provider == null || SUFFIX_FOR_ENTITY == null || entity == null) return -1;
        try {
            Object result = SUFFIX_FOR_ENTITY.invoke(provider, entity);
            // -1 is the single "unknown" value for every failure path.
            return result instanceof Integer suffix ? suffix : -1;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return -1;
        }
    }

}
