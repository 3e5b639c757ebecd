package dev.valsano.core.behavior;

import dev.valsano.core.Friend;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Sits at the current spot for a fixed number of ticks. */
@Environment(EnvType.CLIENT)
public final class SitBehavior implements Behavior {
	private int ticksLeft;

	public SitBehavior(int ticks) {
		this.ticksLeft = ticks;
	}

	@Override
	public void tick(Friend friend) {
		// Damping is stronger than Idle's 0.6, so sitting stops the friend faster.
		friend.velocity.mul(0.4f);
		ticksLeft--;
	}

	@Override
	public boolean isDone() {
		return ticksLeft <= 0;
	}
}
