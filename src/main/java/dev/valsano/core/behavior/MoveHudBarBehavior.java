package dev.valsano.core.behavior;

import dev.valsano.config.ConfigIO;
import dev.valsano.core.Clock;
import dev.valsano.core.Friend;
import dev.valsano.core.ScreenGeom;
import dev.valsano.hud.HudOffsets;
import dev.valsano.hud.OffsetElement;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.joml.Vector2f;

/** Walks to one of the HUD bars (hearts, hunger or armour) and drags it to a random spot. */
@Environment(EnvType.CLIENT)
public final class MoveHudBarBehavior implements Behavior {
	@Environment(EnvType.CLIENT)
	private enum Stage { GO_TO_BAR, DRAG, DONE }

	private static final float WALK_SPEED = 1.6f;
	private static final float DRAG_SPEED = 1.2f;

	private final OffsetElement element;
	private final Vector2f destination = new Vector2f();
	private Stage stage = Stage.GO_TO_BAR;
	private int safetyTicks = 20 * 30;

	private MoveHudBarBehavior(Friend friend, OffsetElement element) {
		this.element = element;
		float margin = 60f;
		// x lies in [60, width - 60] and y in [40, height - 60].
		destination.set(margin + friend.random.nextFloat() * (ScreenGeom.width() - margin * 2f),
				40f + friend.random.nextFloat() * (ScreenGeom.height() - 100f));
		// The bar is claimed where it stands at once, so no one else takes it while the friend walks there.
		HudOffsets.drag(element, HudOffsets.Holder.FRIEND, HudOffsets.target(element).x, HudOffsets.target(element).y);
	}

	/** @return a behavior dragging a free HUD bar, or {@code null} if every bar is already occupied. */
	public static MoveHudBarBehavior tryCreate(Friend friend) {
		List<OffsetElement> candidates = new ArrayList<>(3);
		for (OffsetElement element : new OffsetElement[] { OffsetElement.HEARTS, OffsetElement.FOOD, OffsetElement.ARMOR }) {
			// Only bars with no holder are offered, so two behaviors never drag the same bar.
			if (HudOffsets.holder(element) == HudOffsets.Holder.NONE) {
				candidates.add(element);
			}
		}
		if (candidates.isEmpty()) {
			return null;
		}
		OffsetElement pick = candidates.get(friend.random.nextInt(candidates.size()));
		return new MoveHudBarBehavior(friend, pick);
	}

	@Override
	public void tick(Friend f) {
		safetyTicks--;
		switch (stage) {
			case GO_TO_BAR -> {
				// The grab point includes the current offset, so a bar that is already displaced
				// is reached where it is drawn.
				Vector2f grabPoint = ScreenGeom.barCenter(element).add(HudOffsets.rendered(element));
				if (f.walkTowards(grabPoint, WALK_SPEED, 6f)) {
					stage = Stage.DRAG;
				}
			}
			case DRAG -> {
				boolean arrived = f.walkTowards(destination, DRAG_SPEED, 4f);
				// Keep the bar attached to the friend: its offset tracks the friend's position, not a
				// fixed screen location, so the grab point stays where the friend holds it.
				Vector2f offset = new Vector2f(f.pos).sub(ScreenGeom.barCenter(element));
				HudOffsets.drag(element, HudOffsets.Holder.FRIEND, offset.x, offset.y);
				if (arrived) {
					release();
					stage = Stage.DONE;
				}
			}
			default -> { }
		}
		// If time runs out mid-walk or mid-drag, the bar is still released so it can return.
		if (safetyTicks <= 0 && stage != Stage.DONE) {
			release();
			stage = Stage.DONE;
		}
	}

	private void release() {
		HudOffsets.release(element, Clock.millis(), ConfigIO.get().hudReturnSeconds);
	}

	@Override
	public boolean isDone() {
		return stage == Stage.DONE;
	}

	@Override
	public void cancel(Friend friend) {
		// The bar is claimed from the start, so it is released in either stage.
		if (stage != Stage.DONE) {
			release();
		}
	}

	@Override
	public boolean isPrank() {
		return true;
	}
}
