package dev.valsano.core.behavior;

import dev.valsano.config.ConfigIO;
import dev.valsano.core.Clock;
import dev.valsano.core.Friend;
import dev.valsano.core.ScreenGeom;
import dev.valsano.hud.HudOffsets;
import dev.valsano.hud.OffsetElement;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.joml.Vector2f;

/** Walks to the hotbar, grabs it, drags it sideways and releases it so it can return later. */
@Environment(EnvType.CLIENT)
public final class DragHotbarBehavior implements Behavior {
	@Environment(EnvType.CLIENT)
	private enum Stage { GO_TO_HOTBAR, DRAG, DONE }

	private static final float WALK_SPEED = 1.6f;
	private static final float DRAG_SPEED = 1.1f;

	private Stage stage = Stage.GO_TO_HOTBAR;
	private float targetOffsetX;
	private boolean pickedTarget;
	/**
	 * This is a hard cap of 600 ticks on the whole prank, counted across both stages.
	 */
	private int safetyTicks = 20 * 30;

	/** Claims the hotbar where it stands at once, so no one else takes it while the friend walks there. */
	public DragHotbarBehavior() {
		HudOffsets.drag(OffsetElement.HOTBAR, HudOffsets.Holder.FRIEND, HudOffsets.target(OffsetElement.HOTBAR).x, 0f);
	}

	@Override
	public void tick(Friend f) {
		safetyTicks--;
		float footY = ScreenGeom.height() - 26;
		switch (stage) {
			case GO_TO_HOTBAR -> {
				Vector2f grab = ScreenGeom.barCenter(OffsetElement.HOTBAR);
				// The grab point includes the bar's current rendered offset, so the friend walks
				// to where the bar is drawn.
				grab.x += HudOffsets.rendered(OffsetElement.HOTBAR).x;
				grab.y = footY;
				if (f.walkTowards(grab, WALK_SPEED, 6f)) {
					stage = Stage.DRAG;
				}
			}
			case DRAG -> {
				if (!pickedTarget) {
					// Drop it somewhere visible: anywhere a bit away from the centre.
					targetOffsetX = (f.random.nextBoolean() ? 1 : -1)
							* (ScreenGeom.width() / 4f + f.random.nextFloat() * ScreenGeom.width() / 4f);
					pickedTarget = true;
				}
				// The offset is width/4 to width/2 either way from the centre. The clamp keeps the
				// target 24 from the edges: on a width of 400 the target can reach 400, which is
				// clamped to 376.
				float targetX = Math.clamp(ScreenGeom.width() / 2f + targetOffsetX, 24f, ScreenGeom.width() - 24f);
				boolean arrived = f.walkTowards(new Vector2f(targetX, footY), DRAG_SPEED, 4f);
				// The friend is holding the hotbar by its middle, so the bar follows beneath it.
				float dragDx = f.pos.x - ScreenGeom.width() / 2f;
				HudOffsets.drag(OffsetElement.HOTBAR, HudOffsets.Holder.FRIEND, dragDx, 0f);
				if (arrived) {
					release();
					stage = Stage.DONE;
				}
			}
			default -> { }
		}
		// This runs after the switch, so an arrival on the last tick releases only once.
		if (safetyTicks <= 0 && stage != Stage.DONE) {
			release();
			stage = Stage.DONE;
		}
	}

	private void release() {
		HudOffsets.release(OffsetElement.HOTBAR, Clock.millis(), ConfigIO.get().hotbarReturnSeconds);
	}

	@Override
	public boolean isDone() {
		return stage == Stage.DONE;
	}

	@Override
	public void cancel(Friend friend) {
		// The hotbar is claimed from the start, so it is released in either stage.
		if (stage != Stage.DONE) {
			release();
		}
	}

	@Override
	public boolean isPrank() {
		return true;
	}
}
