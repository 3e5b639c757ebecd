package dev.valsano.core;

import dev.valsano.ValsaNoClient;
import dev.valsano.config.ConfigIO;
import dev.valsano.config.FriendConfig;
import dev.valsano.config.MobSpec;
import dev.valsano.core.behavior.BatHangBehavior;
import dev.valsano.core.behavior.Behavior;
import dev.valsano.core.behavior.DragHotbarBehavior;
import dev.valsano.core.behavior.IdleBehavior;
import dev.valsano.core.behavior.MoveHudBarBehavior;
import dev.valsano.core.behavior.SitBehavior;
import dev.valsano.core.behavior.StealItemBehavior;
import dev.valsano.core.behavior.WanderBehavior;
import dev.valsano.render.ScreenParticles;
import dev.valsano.screen.ItemTheftController;

import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_465;

import org.joml.Vector2f;

/** Runtime state of one friend: pose in screen pixels, velocity, facing and current behavior. */
@Environment(EnvType.CLIENT)
public final class Friend {
    public MobSpec spec;
    private final PuppetHolder puppet = new PuppetHolder(this);

    public final Vector2f pos = new Vector2f();
    public final Vector2f prevPos = new Vector2f();
    public final Vector2f velocity = new Vector2f();
    public float yaw;
    public float prevYaw;
    public class_1799 carried = class_1799.field_8037;

    /** Per-friend rng. */
    public final Random random = new Random();

    private Behavior behavior = new IdleBehavior(20);

    private boolean airborne;
    private int hopAirTicks;
    private int hopDuration;
    private int hopRestTicks;
    private final Vector2f hopVelocity = new Vector2f();
    private float hopY;
    private float prevHopY;

    /** Smooth 0..1 sitting blend factor. */
    private float sitBlend;
    private float prevSitBlend;

    private int tickCounter;

    Friend(MobSpec spec, float startX, float startY) {
        this.spec = spec;
        this.pos.set(startX, startY);
        this.prevPos.set(pos);
    }

    /** The animated pose driver for this friend. */
    public PuppetHolder puppet() {
        return puppet;
    }

    /** One client tick of this friend: behavior, movement, gait and small-scale effects. */
    void tick(class_310 client) {
        // Previous-state copies are taken before anything moves, so the render accessors
        // interpolate between the last tick and this one.
        prevPos.set(pos);
        prevYaw = yaw;
        prevHopY = hopY;
        prevSitBlend = sitBlend;
        tickCounter++;

        // The behavior runs first and sets velocity; the gait code below may override that
        // velocity before it is applied.
        behavior.tick(this);
        if (behavior.isDone()) {
            behavior = pickNextBehavior(client);
        }

        if (puppet.gait() == PuppetHolder.Gait.HOP) {
            applyHopGait();
        } else {
            airborne = false;
            hopY = 0;
            // Trail only above 0.4 px/tick (0.16 squared) and on every third tick, to limit
            // particle count.
            if (puppet.leavesWalkTrail() && velocity.lengthSquared() > 0.16f && tickCounter % 3 == 0) {
                ScreenParticles.trail(pos.x, pos.y, puppet.particleColor());
            }
        }

        pos.add(velocity);
        // Clamping after the move keeps pos on screen unless the current behavior allows
        // offscreen.
        clampToScreen();

        // Smoothly turn toward the movement direction.
        if (velocity.lengthSquared() > 0.01f) {
            // Screen y grows downward: velocity (0, 1) gives 0°, (1, 0) gives -90°.
            float target = (float) Math.toDegrees(Math.atan2(-velocity.x, velocity.y));
            // Eases 35% of the shortest-way angle difference per tick, so a full turn takes
            // several ticks.
            yaw += wrapDegrees(target - yaw) * 0.35f;
        }
        puppet.setSitting(behavior instanceof SitBehavior);
        float seated = puppet.isSitting() ? 1f : 0f;
        // Pack models switch sit pose in one tick; other models ramp 0.10 per tick, about 10 ticks
        // from upright to seated.
        float rate = puppet.usesPackModel() ? 1f : SIT_BLEND_PER_TICK;
        sitBlend += Math.clamp(seated - sitBlend, -rate, rate);

        puppet.tickAnimation();
    }

    /** Builds the behavior for a requested event, or {@code null} if this friend can't perform it right now. */
    Behavior buildTriggeredBehavior(EventTrigger requested, class_310 client) {
        return switch (requested) {
            case SIT -> puppet.canSit() ? new SitBehavior(randomSitTicks()) : null;
            case ROOST -> puppet.canHang() ? new BatHangBehavior(this) : null;
            case MOVE_HUD_BAR -> MoveHudBarBehavior.tryCreate(this);
            case STEAL_ITEM -> StealItemBehavior.tryCreate(client, this);
            case DRAG_HOTBAR -> new DragHotbarBehavior();
        };
    }

    private int randomSitTicks() {
        // 60..299 ticks, i.e. 3 to just under 15 seconds at 20 ticks/s.
        return 60 + random.nextInt(240);
    }

    private Behavior pickNextBehavior(class_310 client) {
        FriendConfig config = ConfigIO.get();
        boolean screenOpen = client.field_1755 != null;
        // Stealing needs an open container screen with a stealable slot.
        MischiefScheduler.Prank prank;
        boolean stealPossible = client.field_1755 instanceof class_465<?> handled
                && ItemTheftController.hasStealableSlot(handled);
        // While a prank runs, the scheduler is not ticked at all, so its timer does not fire
        // during the prank.
        if (FriendManager.prankInProgress()) {
            // Never schedule a prank while one is already running, even for another friend.
            prank = null;
        } else {
            prank = FriendManager.scheduler().tick(config, Clock.millis(),
                    config.canMoveHudBars, stealPossible, config.canDragHotbar && !screenOpen);
        }
        if (prank != null) {
            ValsaNoClient.LOGGER.debug("Friend starts prank: {}", prank);
            switch (prank) {
                case MOVE_HUD_BAR -> {
                    Behavior moveBar = MoveHudBarBehavior.tryCreate(this);
                    if (moveBar != null) {
                        return moveBar;
                    }
                }
                case STEAL_ITEM -> {
                    Behavior steal = StealItemBehavior.tryCreate(client, this);
                    if (steal != null) {
                        return steal;
                    }
                }
                case DRAG_HOTBAR -> {
                    return new DragHotbarBehavior();
                }
                default -> {
                }
            }
            // Failed (no valid action context) pranks fall through to a normal behavior below.
        }
        // Rolls are sequential: with roost 10% and sit 20%, a mob able to do both sits 0.9 × 0.2 =
        // 18% of the time.
        if (puppet.canHang() && random.nextFloat() * 100f < config.roostChancePercent * config.aggressiveness.frequencyMultiplier) {
            return new BatHangBehavior(this);
        }
        if (puppet.canSit() && random.nextFloat() * 100f < config.sitChancePercent * config.aggressiveness.frequencyMultiplier) {
            return new SitBehavior(randomSitTicks());
        }
        if (random.nextFloat() < 0.35f) {
            // Idle lasts 20..79 ticks; otherwise the friend wanders.
            return new IdleBehavior(20 + random.nextInt(60));
        }
        return new WanderBehavior(this);
    }

    /** Simple hop, not physics-simulated: a fixed-length airborne tick counter that just has to look fast and bouncy. */
    private void applyHopGait() {
        if (airborne) {
            hopAirTicks++;
            // t runs from 1/hopDuration up to exactly 1 on the landing tick.
            float t = (float) hopAirTicks / hopDuration;
            // Negative because screen y grows downward; a 4t(1−t) arc peaks at t=0.5.
            hopY = -hopArcHeight() * 4f * t * (1f - t); // 4t(1−t) arc, 0 → peak at t=0.5 → 0
            velocity.set(hopVelocity);
            if (hopAirTicks >= hopDuration) {
                airborne = false;
                hopY = 0;
                hopRestTicks = 4 + random.nextInt(6); // brief grounded pause per leap
                velocity.set(0, 0);
                puppet.onHopLand();
                ScreenParticles.burst(pos.x, pos.y, puppet.particleColor(), 7, 1.4f);
            }
        } else {
            // While grounded, the behavior's requested velocity only chooses the leap direction
            // and speed; the friend itself does not slide.
            Vector2f desired = new Vector2f(velocity);
            velocity.set(0, 0);
            hopY = 0;
            if (hopRestTicks > 0) {
                hopRestTicks--;
            } else if (desired.lengthSquared() > 0.02f) {
                airborne = true;
                hopAirTicks = 0;
                hopDuration = 8 + random.nextInt(4); // ~0.4-0.55 s per leap at 20 tps
                // No gravity in this toy sim, so give one leap an effective range of (hopDuration + 8) ticks at the walk speed
                hopVelocity.set(desired).mul((hopDuration + 8f) / hopDuration);
                if (hopVelocity.length() > 3.5f) {
                    // Speed cap of 3.5 px/tick for any leap.
                    hopVelocity.normalize(3.5f);
                }
                velocity.set(hopVelocity);
                puppet.onHopLaunch();
                ScreenParticles.burst(pos.x, pos.y, puppet.particleColor(), 3, 0.8f);
            }
        }
    }

    private float hopArcHeight() {
        // E.g. scale 32 gives a 12.8 px peak.
        return spec.scale * 0.4f;
    }

    public void setBehavior(Behavior newBehavior) {
        // The old behavior is cancelled before replacement, so it can undo its own side effects.
        behavior.cancel(this);
        this.behavior = newBehavior;
    }

    public Behavior behavior() {
        return behavior;
    }

    /** Screen-space steering helper: moves toward target with arrival slowdown. Returns true when arrived. */
    public boolean walkTowards(Vector2f target, float speed, float arriveDist) {
        Vector2f delta = new Vector2f(target).sub(pos);
        float dist = delta.length();
        if (dist <= arriveDist) {
            // Within arriveDist the friend coasts out, keeping 40% of its velocity each call.
            velocity.mul(0.4f);
            return true;
        }
        // Arrival slowdown
        float effective = Math.min(speed, dist * 0.25f + 0.3f);
        delta.normalize(effective);
        // Blends 45% toward the target velocity per call, smoothing direction changes.
        velocity.lerp(delta, 0.45f);
        return false;
    }

    public void stop() {
        velocity.set(0, 0);
    }

    private void clampToScreen() {
        if (behavior.allowsOffscreen()) {
            return;
        }
        // Margins: 8 px on each side, 24 px at the top, 4 px at the bottom.
        pos.x = Math.clamp(pos.x, 8f, ScreenGeom.width() - 8);
        pos.y = Math.clamp(pos.y, 24f, ScreenGeom.height() - 4);
    }

    // --- render accessors (interpolated per frame) ---

    public float renderX(float partialTick) {
        return org.joml.Math.lerp(prevPos.x, pos.x, partialTick);
    }

    public float renderY(float partialTick) {
        return org.joml.Math.lerp(prevPos.y, pos.y, partialTick) + org.joml.Math.lerp(prevHopY, hopY, partialTick);
    }

    /** Smoothed (smoothstep-eased) sit blend in {@code [0,1]}: 0 = upright, 1 = seated. */
    public float sitBlend(float partialTick) {
        float blend = org.joml.Math.lerp(prevSitBlend, sitBlend, partialTick);
        return blend * blend * (3f - 2f * blend); // smoothstep
    }

    /** Pixels to lower the model's feet by, proportional to how far into the sit blend the friend currently is. */
    public float sitOffset(float partialTick) {
        // E.g. scale 32 at full blend lowers the feet by 32 × 0.32 ≈ 10.2 px.
        return spec.scale * SIT_DROP * sitBlend(partialTick);
    }

    /** How far the model's feet are lowered at full sit blend, as a fraction of the friend's scale. */
    private static final float SIT_DROP = 0.32f;

    /** Per-tick ramp rate of the sit blend: ~10 ticks eased in or out; pack models switch at once. */
    private static final float SIT_BLEND_PER_TICK = 0.10f;

    public float renderYaw(float partialTick) {
        // Wrapping makes interpolation take the short way: prev 170 and current -170 move by 20°,
        // not -340°.
        return prevYaw + wrapDegrees(yaw - prevYaw) * partialTick;
    }

    /** Screen-space hit test in pixels around the mob's feet. */
    public boolean isHit(double mouseX, double mouseY) {
        // The box is 1.2 × scale wide and spans from 1.1 × scale above the feet to 0.15 × scale
        // below. It uses tick positions, not interpolated ones.
        float size = spec.scale;
        float feetY = pos.y + hopY;
        return mouseX >= pos.x - size * 0.6f && mouseX <= pos.x + size * 0.6f
                && mouseY >= feetY - size * 1.1f && mouseY <= feetY + size * 0.15f;
    }

    private static float wrapDegrees(float degrees) {
        // Result lies in [-180, 180): 350 becomes -10, -190 becomes 170.
        degrees %= 360f;
        if (degrees >= 180f) {
            degrees -= 360f;
        }
        if (degrees < -180f) {
            degrees += 360f;
        }
        return degrees;
    }
}
