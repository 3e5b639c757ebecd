package dev.valsano.core.behavior;

import dev.valsano.core.Friend;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * A single short-lived action the friend is performing. Once {@link #isDone()} returns true,
 * another behavior should start.
 *
 * <p>Concrete behaviors are small and self-contained - wandering, sitting, fleeing and the pranks
 * are each their own class in this package.
 */
@Environment(EnvType.CLIENT)
public interface Behavior {
	/** Advance one tick. Read/mutate the friend's kinematics through {@code friend}. */
	void tick(Friend friend);

	/** @return true once this behavior is finished and another should start. */
	boolean isDone();

	/**
	 * Called if this behavior is cancelled mid-flight. Implementations undo any side effects here,
	 * so a half-finished prank does not leave the screen in a broken state.
	 */
	default void cancel(Friend friend) { }

	/** Human-readable name. */
	default String name() {
		// The simple class name, such as "FleeBehavior", is used unless a behavior overrides it.
		return getClass().getSimpleName();
	}

	/** Whether this behavior may temporarily take the friend off-screen. */
	default boolean allowsOffscreen() {
		// By default a behavior keeps the friend on-screen. Overrides may return true only for
		// some stages.
		return false;
	}

	/**
	 * Whether this behavior moves something the player did not move themselves (the hotbar, the HUD,
	 * a container's item).
	 */
	default boolean isPrank() {
		// Pranks default to false, so plain movement behaviors need not override this.
		return false;
	}
}
