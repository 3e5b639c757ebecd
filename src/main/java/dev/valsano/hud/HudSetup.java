package dev.valsano.hud;

import dev.valsano.core.Clock;
import dev.valsano.render.FriendRenderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.joml.Vector2f;

/**
 * Renders the friend over the HUD and lets the shared offset mode move the hearts, food, armor and hotbar.
 *
 * <ul>
 *   <li><b>Offset bars</b> — the four status bars are <i>wrapped</i> ({@link HudElementRegistry#replaceElement}). The wrapper reads this frame's
 *       {@link HudOffsets} offset and translates the pose before delegating; untouched bars delegate with no pose change.</li>
 *   <li><b>The friend</b> — attached after {@link VanillaHudElements#CHAT}. It is skipped while any screen is open.</li>
 * </ul>
 */
@Environment(EnvType.CLIENT)
public final class HudSetup {

  private HudSetup() {
  }

  /** Wires the HUD elements. */
  public static void register() {
    // Each wrapped bar calls HudOffsets.update itself, so update may run several times per frame.
    // Later calls in the same millisecond have dt of 0 and alpha of 0, which only allows the snap.
    wrap(VanillaHudElements.HEALTH_BAR, OffsetElement.HEARTS);
    wrap(VanillaHudElements.FOOD_BAR, OffsetElement.FOOD);
    wrap(VanillaHudElements.ARMOR_BAR, OffsetElement.ARMOR);
    wrap(VanillaHudElements.HOTBAR, OffsetElement.HOTBAR);

    HudElementRegistry.attachElementAfter(VanillaHudElements.CHAT,
                                          class_2960.method_60655("screen_friend", "friend"), (g, tick) -> {
                                            // With a screen open this element returns before
                                            // update runs. The wrapped bars still call update when
                                            // they are drawn.
                                            if (class_310.method_1551().field_1755 != null) {
                                              return;                                                   // any screen -> none of it shows
                                            }
                                            HudOffsets.update(Clock.millis());  // eased offset + holder cleanup.
                                            // The argument passed as true asks the tick tracker
                                            // for the partial tick of the current frame.
                                            FriendRenderer.render(g, tick.method_60637(true));
                                          });
  }

  /** Replaces the vanilla HUD element with one that translates the pose by the eased offset. */
  private static void wrap(class_2960 vanilla, OffsetElement element) {
    // The factory gets the element being replaced, so any earlier replacement of the same bar ends
    // up wrapped, not discarded.
    HudElementRegistry.replaceElement(vanilla, original -> new OffsetHudElement(original, element));
  }

  /** The replacement HUD element: translates the pose by the bar's eased offset around the delegated vanilla render. */
  @Environment(EnvType.CLIENT)
  private record OffsetHudElement(HudElement original, OffsetElement element) implements HudElement {

    @Override
    public void render(class_332 g, class_9779 tick) {                      // class_332 == GuiGraphics
      // Update runs before the offset is read, so this frame draws the eased value, not last
      // frame's.
      HudOffsets.update(Clock.millis());
      Vector2f offset = HudOffsets.rendered(element);              // eased offset
      if (HudOffsets.get(element).isZero()) {          // no offset -> untouched fast path (identity pose).
        original.render(g, tick);
        return;
      }
      // Push and pop are paired around the delegate, so the translation never leaks into later HUD
      // elements.
      g.method_51448().pushMatrix();
      g.method_51448().translate(offset.x, offset.y);
      original.render(g, tick);
      g.method_51448().popMatrix();
    }
  }
}
