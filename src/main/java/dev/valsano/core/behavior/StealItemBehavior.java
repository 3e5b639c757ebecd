package dev.valsano.core.behavior;

import dev.valsano.core.Friend;
import dev.valsano.core.ScreenGeom;
import dev.valsano.mixin.AbstractContainerScreenAccessor;
import dev.valsano.screen.ItemTheftController;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_465;

import org.joml.Vector2f;

/**
 * Walks to a slot of the open container screen, grabs its stack, carries it to the nearest screen
 * edge and throws it out.
 */
@Environment(EnvType.CLIENT)
public final class StealItemBehavior implements Behavior {
	@Environment(EnvType.CLIENT)
	private enum Stage { GO_TO_SLOT, GRAB, CARRY, DONE }

	private static final float WALK_SPEED = 1.8f;
	private static final float CARRY_SPEED = 1.4f;

	private final class_465<?> screen;
	private final class_1735 slot;

	private Stage stage = Stage.GO_TO_SLOT;
	private int grabTicks = 6;
	private Vector2f edge;
	/**
	 * This caps the whole heist at 800 ticks across all stages.
	 */
	private int safetyTicks = 20 * 40;

	private StealItemBehavior(class_465<?> screen, class_1735 slot) {
		this.screen = screen;
		this.slot = slot;
	}

	/** @return a behavior targeting an item in the open container, or {@code null} if there is none. */
	public static StealItemBehavior tryCreate(class_310 minecraft, Friend thief) {
		if (minecraft.field_1755 instanceof class_465<?> containerScreen) {
			class_1735 slot = ItemTheftController.pickSlot(containerScreen, thief.random);
			return slot == null ? null : new StealItemBehavior(containerScreen, slot);
		}
		return null;
	}

	@Override
	public void tick(Friend f) {
		safetyTicks--;
		// The timeout is checked first so it also ends the behavior when a later check would
		// return early.
		if (safetyTicks <= 0) {
			abort(f);
			return;
		}
		// Validity only matters once the grab has happened. Before that, no theft exists to check.
		if (stage != Stage.GO_TO_SLOT && stage != Stage.DONE && !ItemTheftController.stillValid()) {
			// The theft is no longer valid: give up quietly.
			abort(f);
			return;
		}
		// The window closing while the friend is still walking means the heist is over before it began.
		if (stage == Stage.GO_TO_SLOT && class_310.method_1551().field_1755 != screen) {
			stage = Stage.DONE;
			return;
		}
		switch (stage) {
			case GO_TO_SLOT -> {
				if (f.walkTowards(slotCenter(), WALK_SPEED, 5f)) {
					// The slot is re-checked on arrival, since its contents may have changed
					// during the walk.
					if (!slot.method_7681()) {
						stage = Stage.DONE;
						return;
					}
					ItemTheftController.grab(screen, slot);
					// The friend holds a copy of the snapshot, not the controller's own stack.
					f.carried = ItemTheftController.snapshot().method_7972();
					stage = Stage.GRAB;
				}
			}
			case GRAB -> {
				f.stop();
				if (--grabTicks <= 0) {
					// The edge is chosen once, from the spot where the grab finished.
					edge = ScreenGeom.nearestEdgePoint(f.pos);
					stage = Stage.CARRY;
				}
			}
			case CARRY -> {
				if (f.walkTowards(edge, CARRY_SPEED, 3f)) {
					ItemTheftController.throwOut();
					f.carried = class_1799.field_8037;
					stage = Stage.DONE;
				}
			}
			default -> { }
		}
	}

	private Vector2f slotCenter() {
		AbstractContainerScreenAccessor access = (AbstractContainerScreenAccessor) screen;
		// Adding 8 to the slot coordinates moves the point from the slot's corner to its middle in
		// screen space.
		return new Vector2f(access.valsaNo$getLeftPos() + slot.field_7873 + 8,
				access.valsaNo$getTopPos() + slot.field_7872 + 8);
	}

	private void abort(Friend f) {
		ItemTheftController.abort();
		f.carried = class_1799.field_8037;
		stage = Stage.DONE;
	}

	@Override
	public boolean isDone() {
		return stage == Stage.DONE;
	}

	@Override
	public void cancel(Friend friend) {
		// An abort is needed only after the grab. cancel always leaves the stage at DONE.
		if (stage == Stage.GRAB || stage == Stage.CARRY) {
			ItemTheftController.abort();
			friend.carried = class_1799.field_8037;
		}
		stage = Stage.DONE;
	}

	@Override
	public boolean allowsOffscreen() {
		// Off-screen is allowed only while carrying, so the item can be thrown past the edge.
		return stage == Stage.CARRY;
	}

	@Override
	public boolean isPrank() {
		return true;
	}
}
