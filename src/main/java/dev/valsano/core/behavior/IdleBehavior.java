package dev.valsano.core.behavior;

import dev.valsano.core.Friend;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Stands still for a fixed number of ticks. */
@Environment(EnvType.CLIENT)
public final class IdleBehavior implements Behavior {
	private int ticksLeft;

	public IdleBehavior(int ticks) {
		this.ticksLeft = ticks;
	}

	@Override
	public void tick(Friend friend) {
		// Bleed off any leftover velocity so the friend settles rather than sliding on.
		friend.velocity.mul(0.6f);
		ticksLeft--;
	}

	@Override
	public boolean isDone() {
		// A count of zero or less is done before the first tick.
		return ticksLeft <= 0;
	}
}
