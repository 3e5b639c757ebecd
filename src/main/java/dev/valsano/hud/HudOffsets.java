package dev.valsano.hud;

import dev.valsano.config.ConfigIO;

import java.util.EnumMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.joml.Vector2f;

/**
 * Drawn screen offsets for the HUD status bars — hearts, food, armor and the hotbar. While a bar is held, its hidden target follows the holder;
 * otherwise, once the hold window has elapsed, the target returns to zero. The drawn offset eases toward the target every frame (exponential
 * approach keyed to wall-clock time) and snaps to it once within a tenth of a pixel. A bar whose drag switch is off in the config is sent home.
 */
@Environment(EnvType.CLIENT)
public final class HudOffsets {

  /** {@code EnumMap} keeps iteration in declaration order for {@link #update}. */
  private static final Map<OffsetElement, Offset> OFFSETS = new EnumMap<>(OffsetElement.class);

  /** Wall-clock time of the previous {@link #update}. */
  private static long lastUpdateMillis;

  static {
    // Every element gets an entry up front, so get, rendered, target, drag and release never see a
    // null from the map.
    for (OffsetElement element : OffsetElement.values()) {
      OFFSETS.put(element, new Offset());
    }
  }

  private HudOffsets() {}

  /**
   * Advances every offset one frame: the drawn offset approaches its hidden target with {@code alpha = 1 - exp(-dt*6)}. Bars that are disabled in
   * the config lose their holder and head home; unheld bars head home once their hold window has elapsed. Call once per HUD frame, before reading
   * any offset.
   *
   * @param nowMillis wall-clock time the hold window is measured against
   */
  public static void update(long nowMillis) {
    // Elapsed time is capped at 0.1 s so a stall (a pause or a slow frame) moves a bar at most
    // about 45% of the way in one step. On the first call lastUpdateMillis is 0, so dt becomes the
    // cap.
    var dt = Math.min((nowMillis - lastUpdateMillis) / 1000f, 0.1f);       // clamp pause-spikes
    lastUpdateMillis = nowMillis;
    // Frame-rate independent easing: at 60 fps dt is about 0.0167, so alpha is about 0.095; at the
    // 0.1 s cap alpha is about 0.45.
    var alpha = 1f - (float) Math.exp(-dt * 6.0);
    for (var e : OFFSETS.entrySet()) {
      var o = e.getValue();
      // The config is read again every frame, so turning a switch off takes effect on the next
      // frame even while the bar is being held.
      if (!e.getKey().enabledIn(ConfigIO.get())) {
        o.target.set(0, 0);                                                // disabled: fade home
        o.holder = Holder.NONE;
      } else if (o.holder == Holder.NONE && nowMillis >= o.holdUntilMillis) {
        // A held bar keeps its target whatever holdUntilMillis says; the deadline only matters
        // once the holder is NONE.
        o.target.set(0, 0);                                                // hold elapsed -> fade back down
      }
      // The eased offset always chases the hidden target, so the bar ramps up to it and back down at one rate.
      o.current.lerp(o.target, alpha);
      // Squared distance 0.01 means within 0.1 px. Snapping here ends the exponential tail, which
      // would otherwise never land exactly on the target.
      if (o.current.distanceSquared(o.target) < 0.01f) {
        o.current.set(o.target);                                           // snap to the hidden target
      }
    }
  }

  /** The full offset state of one bar. */
  public static Offset get(OffsetElement element) {
    return OFFSETS.get(element);
  }

  /** The drawn, eased offset the overlay reads. */
  public static Vector2f rendered(OffsetElement element) {
    return OFFSETS.get(element).current;
  }

  /** The hidden target the drawn offset eases toward. */
  public static Vector2f target(OffsetElement element) {
    return OFFSETS.get(element).target;
  }

  /** Sets a bar's holder and hidden target; the hotbar only moves horizontally. The eased offset closes the gap over subsequent {@link #update} calls. */
  public static void drag(OffsetElement element, Holder grabber, float dx, float dy) {
    // Calling drag sets the holder again each time, and the held bar is exempt from the hold
    // deadline in update.
    var o = OFFSETS.get(element);
    o.holder = grabber;
    if (element == OffsetElement.HOTBAR) {
      // The vertical component is thrown away here, so the stored hotbar target always has y = 0.
      dy = 0;
    }
    o.target.set(dx, dy);
  }

  /**
   * Releases a bar at {@code nowMillis}: drops the holder and keeps the bar at its target for {@code followupSeconds} more. The hidden target is
   * untouched.
   */
  public static void release(OffsetElement element, long nowMillis, int followupSeconds) {
    var o = OFFSETS.get(element);
    o.holder = Holder.NONE;
    // The seconds are widened to long before multiplying. A negative or zero value lets the bar
    // head home on the next update.
    o.holdUntilMillis = nowMillis + (long) followupSeconds * 1000;
  }

  /** Who currently holds the bar. */
  public static Holder holder(OffsetElement element) {
    return OFFSETS.get(element).holder;
  }

  /** Snaps all bars home — both the hidden target and the eased offset, with no ramp and no pending hold. */
  public static void reset() {
    for (var o : OFFSETS.values()) {
      // Both vectors are zeroed, so isZero holds at once and the overlay goes back to the
      // untranslated path.
      o.current.set(0, 0);
      o.target.set(0, 0);
      o.holder = Holder.NONE;
      o.holdUntilMillis = 0L;
    }
  }

  /** Who is holding an offset. */
  @Environment(EnvType.CLIENT)
  public enum Holder {
    NONE, FRIEND, PLAYER
  }

  /**
   * The eased drawn position and its hidden target, plus who is holding and how long a released bar stays up.
   * {@link #isZero()} lets the overlay skip the transform when there is no offset.
   */
  @Environment(EnvType.CLIENT)
  public static final class Offset {

    final Vector2f current = new Vector2f();     // eased drawn offset, what the overlay renders
    final Vector2f target = new Vector2f();       // hidden target it chases, set by a grab
    long holdUntilMillis;                       // deadline until which a released bar stays at its target
    Holder holder = Holder.NONE;             // who owns it

    /** True when neither the eased drawn offset nor its target is meaningfully non-zero; lets the overlay skip the transform. */
    public boolean isZero() {
      // Both vectors are tested, so a bar with current at zero but a pending non-zero target still
      // takes the translate path.
      return current.lengthSquared() < 0.01f && target.lengthSquared() < 0.01f;
    }
  }
}
