package dev.valsano.core.behavior;

import dev.valsano.core.Friend;
import dev.valsano.core.ScreenGeom;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.joml.Vector2f;

/** Walks to a random point somewhere on the visible desktop. */
@Environment(EnvType.CLIENT)
public final class WanderBehavior implements Behavior {
	private static final float WALK_SPEED = 1.6f;
	private final Vector2f target = new Vector2f();
	private boolean arrived;
	/**
	 * The limit is 300 ticks.
	 */
	private int safetyTicks = 20 * 15; // give up on this walk after ~15s even if it never arrives

	public WanderBehavior(Friend friend) {
		// Keep a margin from each side edge.
		float margin = 16f;
		// x lies in [16, width - 16] and y in [32, height - 8].
		target.set(margin + friend.random.nextFloat() * (ScreenGeom.width() - margin * 2f),
				32f + friend.random.nextFloat() * (ScreenGeom.height() - 40f));
	}

	@Override
	public void tick(Friend friend) {
		arrived = friend.walkTowards(target, WALK_SPEED, 4f);
		safetyTicks--;
	}

	@Override
	public boolean isDone() {
		return arrived || safetyTicks <= 0;
	}
}
