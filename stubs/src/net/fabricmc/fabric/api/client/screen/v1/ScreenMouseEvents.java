/* Stand-in for Fabric API's ScreenMouseEvents: a screen's allow-events, asked by the stand-in game before the screen gets the mouse. */
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_11909;
import net.minecraft.class_437;

public final class ScreenMouseEvents {
    private ScreenMouseEvents() {
    }

    public static Event<AllowMouseClick> allowMouseClick(class_437 screen) {
        return ScreenEvents.of(screen, "allowMouseClick", listeners -> (s, click) ->
                listeners.stream().allMatch(listener -> listener.allowMouseClick(s, click)));
    }

    public static Event<AllowMouseDrag> allowMouseDrag(class_437 screen) {
        return ScreenEvents.of(screen, "allowMouseDrag", listeners -> (s, click, dx, dy) ->
                listeners.stream().allMatch(listener -> listener.allowMouseDrag(s, click, dx, dy)));
    }

    public static Event<AllowMouseRelease> allowMouseRelease(class_437 screen) {
        return ScreenEvents.of(screen, "allowMouseRelease", listeners -> (s, click) ->
                listeners.stream().allMatch(listener -> listener.allowMouseRelease(s, click)));
    }

    @FunctionalInterface
    public interface AllowMouseClick {
        boolean allowMouseClick(class_437 screen, class_11909 click);
    }

    @FunctionalInterface
    public interface AllowMouseDrag {
        boolean allowMouseDrag(class_437 screen, class_11909 click, double horizontalAmount, double verticalAmount);
    }

    @FunctionalInterface
    public interface AllowMouseRelease {
        boolean allowMouseRelease(class_437 screen, class_11909 click);
    }
}
