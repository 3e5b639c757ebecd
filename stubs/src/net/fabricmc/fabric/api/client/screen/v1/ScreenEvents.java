/*
 * Stand-in for Fabric API's ScreenEvents: AFTER_INIT, fired by the stand-in game once a screen is set up,
 * and each screen's own events, which start empty whenever the screen is set up again.
 */
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

public final class ScreenEvents {
    public static final Event<AfterInit> AFTER_INIT = new Event<>(listeners -> (client, screen, width, height) ->
            listeners.forEach(listener -> listener.afterInit(client, screen, width, height)));

    private static final Map<class_437, Map<String, Event<?>>> PER_SCREEN = new WeakHashMap<>();

    private ScreenEvents() {
    }

    public static Event<AfterRender> afterRender(class_437 screen) {
        return of(screen, "afterRender", listeners -> (s, graphics, mouseX, mouseY, tickDelta) ->
                listeners.forEach(listener -> listener.afterRender(s, graphics, mouseX, mouseY, tickDelta)));
    }

    public static Event<Remove> remove(class_437 screen) {
        return of(screen, "remove", listeners -> s -> listeners.forEach(listener -> listener.onRemove(s)));
    }

    /** Forgets what was registered on {@code screen}: the game calls this before it sets a screen up. */
    public static void beforeInit(class_437 screen) {
        PER_SCREEN.remove(screen);
    }

    @SuppressWarnings("unchecked")
    static <T> Event<T> of(class_437 screen, String name, Function<List<T>, T> invokerFactory) {
        return (Event<T>) PER_SCREEN.computeIfAbsent(screen, s -> new HashMap<>())
                .computeIfAbsent(name, n -> new Event<>(invokerFactory));
    }

    @FunctionalInterface
    public interface AfterInit {
        void afterInit(class_310 client, class_437 screen, int scaledWidth, int scaledHeight);
    }

    @FunctionalInterface
    public interface AfterRender {
        void afterRender(class_437 screen, class_332 graphics, int mouseX, int mouseY, float tickDelta);
    }

    @FunctionalInterface
    public interface Remove {
        void onRemove(class_437 screen);
    }
}
