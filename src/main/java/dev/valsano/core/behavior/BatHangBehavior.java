/*
 * Steers the friend to a random perch just below the top edge, then holds it there with the
 * puppet's hanging flag set until a random hang time runs out. The fly-up phase gives up after 200
 * ticks, and cancel clears the hanging flag.
 */
package dev.valsano.core.behavior;

import dev.valsano.core.Friend;
import dev.valsano.core.ScreenGeom;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.joml.Vector2f;

/**
 * Flies up to the top of the screen and hangs upside-down there for a while.
 */
@Environment(EnvType.CLIENT)
public final class BatHangBehavior implements Behavior {
	@Environment(EnvType.CLIENT)
	private enum Phase { FLY_UP, HANG, DONE }

	private final Vector2f perch = new Vector2f();
	private Phase phase = Phase.FLY_UP;
	private int hangTicks;
	private int flyTimeout = 200;

	public BatHangBehavior(Friend friend) {
		// Aim for a spot near the top, keeping a margin from the side edges.
		perch.set(24f + friend.random.nextFloat() * (ScreenGeom.width() - 48f), friend.spec.scale + 2f);
		// nextInt(14) gives 0 to 13, so the hang lasts 120 to 380 ticks.
		hangTicks = 20 * (6 + friend.random.nextInt(14));
	}

	@Override
	public void tick(Friend f) {
		switch (phase) {
			case FLY_UP -> {
				boolean arrived = f.walkTowards(perch, 2.2f, 3f);
				// Arriving on the same tick the timeout runs out still counts as arrival.
				if (--flyTimeout <= 0 && !arrived) {
					phase = Phase.DONE;
				} else if (arrived) {
					phase = Phase.HANG;
					f.stop();
					f.pos.set(perch);
					f.yaw = 0f;
				}
			}
			case HANG -> {
				// The friend is pinned again each tick, so nothing moves it off the perch while
				// hanging.
				f.stop();
				f.pos.set(perch);
				f.puppet().setHanging(true);
				if (--hangTicks <= 0) {
					f.puppet().setHanging(false);
					phase = Phase.DONE;
				}
			}
			default -> { }
		}
	}

	@Override
	public boolean isDone() {
		return phase == Phase.DONE;
	}

	@Override
	public void cancel(Friend friend) {
		friend.puppet().setHanging(false);
	}

	@Override
	public boolean allowsOffscreen() {
		return true;
	}
}
