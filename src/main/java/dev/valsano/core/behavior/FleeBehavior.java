package dev.valsano.core.behavior;

import dev.valsano.core.Friend;
import dev.valsano.core.ScreenGeom;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.joml.Vector2f;

/**
 * Sprints towards the opposite corner of the screen, finishing on arrival or after a timeout.
 */
@Environment(EnvType.CLIENT)
public final class FleeBehavior implements Behavior {
	private static final float FLEE_SPEED = 3.2f;

	private final Vector2f target = new Vector2f();
	private boolean initialized;
	private boolean arrived;
	/**
	 * The flee gives up after 160 ticks even if the corner is never reached.
	 */
	private int safetyTicks = 20 * 8;

	@Override
	public void tick(Friend f) {
		if (!initialized) {
			// Head to the corner on the other side of the screen from where the friend stands.
			float x = f.pos.x < ScreenGeom.width() / 2f ? ScreenGeom.width() - 30f : 30f;
			float y = f.pos.y < ScreenGeom.height() / 2f ? ScreenGeom.height() - 40f : 40f;
			target.set(x, y);
			initialized = true;
		}
		arrived = f.walkTowards(target, FLEE_SPEED, 6f);
		safetyTicks--;
	}

	@Override
	public boolean isDone() {
		return arrived || safetyTicks <= 0;
	}
}
