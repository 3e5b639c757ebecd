package dev.valsano.screen;

import dev.valsano.config.ConfigIO;
import dev.valsano.core.Clock;
import dev.valsano.core.Friend;
import dev.valsano.core.FriendManager;
import dev.valsano.core.ScreenGeom;
import dev.valsano.core.behavior.FleeBehavior;
import dev.valsano.hud.HudOffsets;
import dev.valsano.hud.OffsetElement;
import dev.valsano.render.FriendRenderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.minecraft.class_11909;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.joml.Vector2f;

/**
 * Wires the friend into every screen: rendering after the default contents, clicking
 * to poke, dragging HUD elements, and rescuing stolen inventory items.
 */
@Environment(EnvType.CLIENT)
public final class ScreenHooks {
    private static OffsetElement playerDragging;

    private ScreenHooks() {}

    public static void init() {
        // Hooks attach to each screen instance after it initialises, so every screen is covered.
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            ScreenEvents.afterRender(screen).register(ScreenHooks::afterRender);
            ScreenMouseEvents.allowMouseClick(screen).register(ScreenHooks::onMouseClick);
            ScreenMouseEvents.allowMouseDrag(screen).register(ScreenHooks::onMouseDrag);
            ScreenMouseEvents.allowMouseRelease(screen).register(ScreenHooks::onMouseRelease);
            ScreenEvents.remove(screen).register(ScreenHooks::onScreenClosed);
        });
    }

    private static void afterRender(class_437 screen, class_332 graphics, int mouseX, int mouseY, float tickDelta) {
        if (class_310.method_1551().field_1687 == null || !FriendManager.isActive()) {
            return;
        }
        // The customize screen is skipped, so the friend is not drawn over that screen.
        if (screen instanceof FriendCustomizeScreen) {
            return;
        }
        HudOffsets.update(Clock.millis());
        graphics.method_71048();
        FriendRenderer.render(graphics, tickDelta);
    }

    /** Returning false consumes the click so the rest of the screen never sees it. */
    private static boolean onMouseClick(class_437 screen, class_11909 click) {
        // Returning true lets the click through untouched.
        if (class_310.method_1551().field_1687 == null || !FriendManager.isActive()) {
            return true;
        }
        double x = click.comp_4798();
        double y = click.comp_4799();

        // The rescue check comes before poking, so clicking a thief cancels the theft rather than
        // only scaring it.
        if (ItemTheftController.isStealing()) {
            for (Friend friend : FriendManager.all()) {
                if (friend.behavior().isPrank() && (friend.isHit(x, y) || FriendRenderer.isCarriedItemHit(friend, x, y))) {
                    rescue(friend);
                    return false;
                }
            }
        }

        Friend poked = FriendManager.friendAt(x, y);
        if (poked != null) {
            poked.setBehavior(new FleeBehavior());
            // A poke delays pranks by 5, a rescue by 20.
            FriendManager.backOffPranks(5);
            return false;
        }

        OffsetElement bar = displacedBarAt(x, y);
        if (bar != null) {
            playerDragging = bar;
            // The drag offset is measured from the bar's home centre.
            HudOffsets.drag(bar, HudOffsets.Holder.PLAYER, (float)x - ScreenGeom.barCenter(bar).x, (float)y - ScreenGeom.barCenter(bar).y);
            return false;
        }

        return true;
    }

    private static boolean onMouseDrag(class_437 screen, class_11909 click, double deltaX, double deltaY) {
        if (playerDragging == null) {
            return true;
        }

        Vector2f center = ScreenGeom.barCenter(playerDragging);
        HudOffsets.drag(playerDragging, HudOffsets.Holder.PLAYER, (float)click.comp_4798() - center.x, (float)click.comp_4799() - center.y);
        return false;
    }

    /** A bar dropped near its home snaps back at once; otherwise it returns after the configured delay. */
    private static boolean onMouseRelease(class_437 screen, class_11909 click) {
        if (playerDragging == null) {
            return true;
        }

        Vector2f target = HudOffsets.target(playerDragging);
        // A drop within 12 px of home counts as returning it.
        if (target.length() < 12.0f) {
            HudOffsets.drag(playerDragging, HudOffsets.Holder.PLAYER, 0.0f, 0.0f);
            HudOffsets.release(playerDragging, Clock.millis(), 0);
        } else {
            HudOffsets.release(playerDragging, Clock.millis(), ConfigIO.get().hudReturnSeconds);
        }
        playerDragging = null;
        return false;
    }

    private static void onScreenClosed(class_437 screen) {
        // Dragging is cleared so a release on a later screen cannot act on a stale bar; the bar
        // itself is let go of as a release away from home would, so it heads home after the delay.
        if (playerDragging != null) HudOffsets.release(playerDragging, Clock.millis(), ConfigIO.get().hudReturnSeconds);
        playerDragging = null;

        // The theft cannot outlive its screen, so every friend's hand is emptied too.
        if (ItemTheftController.isStealing()) {
            ItemTheftController.abort();
            for (Friend friend : FriendManager.all()) {
                friend.carried = class_1799.field_8037;
            }
        }
    }

    /** The player caught the thief: the theft is cancelled and the friend flees. */
    private static void rescue(Friend friend) {
        ItemTheftController.abort();
        friend.carried = class_1799.field_8037;
        friend.setBehavior(new FleeBehavior());
        FriendManager.backOffPranks(20);
    }

    /** The displaced HUD element under the click that the friend isn't holding, or null. */
    private static OffsetElement displacedBarAt(double x, double y) {
        for (OffsetElement element : OffsetElement.values()) {
            HudOffsets.Offset offset = HudOffsets.get(element);
            // Bars not displaced, or held by the friend, are skipped.
            if (offset.isZero() || HudOffsets.holder(element) == HudOffsets.Holder.FRIEND) {
                continue;
            }

            // The hit box sits where the bar is drawn, not at its home.
            Vector2f center = ScreenGeom.barCenter(element).add(HudOffsets.rendered(element));
            Vector2f half = ScreenGeom.barHalfSize(element);
            if (x >= center.x - half.x && x <= center.x + half.x && y >= center.y - half.y && y <= center.y + half.y) {
                return element;
            }
        }
        return null;
    }
}
