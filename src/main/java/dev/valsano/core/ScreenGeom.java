package dev.valsano.core;

import dev.valsano.hud.OffsetElement;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.joml.Vector2f;

/**
 * Screen-space facts the avatar's targeting and movement share: the window size, the on-screen
 * position of a vanilla status bar, and the nearest-edge point just off the window.
 */
@Environment(EnvType.CLIENT)
public final class ScreenGeom {

	private ScreenGeom() {}

	/** Current window width in scaled GUI pixels. */
	public static int width() {
		return class_310.method_1551().method_22683().method_4486();
	}

	/** Current window height in scaled GUI pixels. */
	public static int height() {
		return class_310.method_1551().method_22683().method_4502();
	}

	/**
	 * The on-screen center of a vanilla status bar, in scaled GUI pixels. The side rows sit
	 * 91px either side of the screen center, with their centers 40px inward from that edge.
	 */
	public static Vector2f barCenter(OffsetElement element) {
		float w = width();
		float h = height();
		return switch (element) {
			// The status bars span 91px either side of the centre, so a row centre sits at
			// 91-40=51px from it; for a width of 400 that is x=149 for hearts and x=251 for food.
			case HEARTS -> new Vector2f(w / 2 - 91 + 40, h - 35);
			case FOOD   -> new Vector2f(w / 2 + 91 - 40, h - 35);
			case ARMOR  -> new Vector2f(w / 2 - 91 + 40, h - 45);
			case HOTBAR -> new Vector2f(w / 2f, h - 11);
		};
	}

	/** Half-extents of a bar in scaled pixels. */
	public static Vector2f barHalfSize(OffsetElement element) {
		// The hotbar is 182 by 22 pixels; each side row is about 82 by 12.
		return element == OffsetElement.HOTBAR
				? new Vector2f(91, 11) : new Vector2f(41, 6);
	}

	/**
	 * The point 8px beyond whichever window edge is nearest {@code from}, keeping the other
	 * coordinate.
	 */
	public static Vector2f nearestEdgePoint(Vector2f from) {
		float w = width();
		float h = height();
		float dLeft = from.x;
		float dRight = w - from.x;
		float dTop = from.y;
		float dBottom = h - from.y;
		float min = Math.min(Math.min(dLeft, dRight), Math.min(dTop, dBottom));
		// Ties are resolved in the order left, right, top, bottom, so a point at a corner goes off
		// the left or top edge.
		if (min == dLeft) return new Vector2f(-8, from.y);
		if (min == dRight) return new Vector2f(w + 8, from.y);
		if (min == dTop) return new Vector2f(from.x, -8);
		return new Vector2f(from.x, h + 8);
	}
}
