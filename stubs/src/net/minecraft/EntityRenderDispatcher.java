/* Stand-in for Minecraft's EntityRenderDispatcher: one renderer per entity type. */
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntityRenderDispatcher {
    private static final List<class_1299<?>> HUMANOID =
            List.of(class_1299.ZOMBIE, class_1299.ZOMBIE_VILLAGER, class_1299.PIGLIN, class_1299.PLAYER);

    private final Map<class_1299<?>, class_897<?, ?>> renderers = new HashMap<>();

    /** getRenderer. */
    @SuppressWarnings("unchecked")
    public <T extends class_1297> class_897<? super T, ?> method_3953(T entity) {
        return (class_897<? super T, ?>) rendererFor(entity.method_5864());
    }

    public class_897<?, ?> rendererFor(class_1299<?> type) {
        // Renderers are made lazily here from generic models; the game builds one renderer per
        // type, each with its own model, when resources reload.
        return renderers.computeIfAbsent(type, t -> {
            if (t == class_1299.field_54410) return new class_897<class_1297, class_10017>(class_10017::new);
            if (HUMANOID.contains(t)) return new class_922<class_1309, class_10034, class_572<class_10034>>(class_10034::new, new class_572<>(t));
            return new class_922<class_1309, class_10042, class_3879<class_10042>>(class_10042::new, new class_3879<>(t));
        });
    }
}
