package dev.valsano.core;

import dev.valsano.ValsaNoClient;
import dev.valsano.compat.EmfCompat;
import dev.valsano.compat.PuppetTickGuard;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10034;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1321;
import net.minecraft.class_1420;
import net.minecraft.class_1432;
import net.minecraft.class_1463;
import net.minecraft.class_1477;
import net.minecraft.class_1481;
import net.minecraft.class_1510;
import net.minecraft.class_1621;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3730;
import net.minecraft.class_4760;
import net.minecraft.class_4985;
import net.minecraft.class_5418;
import net.minecraft.class_638;
import net.minecraft.class_897;
import net.minecraft.class_922;

/**
 * One animatable instance of a given mob type, shown on screen rather than in the level.
 * <p>
 * The entity is held at a point above the player while its own tick runs, so its animations play while its position,
 * velocity and facing are driven from here.
 */
@Environment(EnvType.CLIENT)
public final class MobPuppet {
    /** How far above the player's position the puppet is held. */
    private static final double ANCHOR_HEIGHT = 0.5;

    private final class_1309 entity;
    /** Refreshed every tick so the puppet follows the player. */
    private class_243 anchor;

    /** Scales the world speed the puppet moves at; lowered when the walk animation runs too fast. */
    private float paceScale = 1.0F;

    /** Set once the entity's own tick has thrown; the tick is then skipped and the walk animation driven by hand. */
    private boolean tickingBroken;

    /** Whether the puppet was last asked to sit and could. */
    private boolean sitting;

    /** The helper entity the puppet rides while it sits on a pack model, or {@code null}. */
    private class_1297 seat;

    /** The last renderer probed, so the model is only probed again when the renderer changes. */
    private Object probedRenderer;

    private boolean humanoid;
    private boolean packModel;
    /** Whether the pack model animates riding, so that the puppet can be seated. */
    private boolean packSeats;

    private MobPuppet(final class_1309 entity, final class_243 anchor) {
        this.entity = entity;
        this.anchor = anchor;
    }

    /** Spawns a puppet of {@code type}, or {@code null} when it is not a living entity or cannot be created. */
    public static MobPuppet create(final class_1299<?> type, final class_638 level) {
        try {
            class_1297 fresh = type.method_5883(level, class_3730.field_52444);
            if (!(fresh instanceof class_1309 living)) {
                return null;
            }
            prepare(living);
            return new MobPuppet(living, anchor());
        } catch (RuntimeException e) {
            ValsaNoClient.LOGGER.warn("Could not create '{}' as a screen puppet", class_1299.method_5890(type), e);
            // Any failure while spawning or preparing the entity is logged and turns into a null
            // result, so one broken mob type never stops the caller.
            return null;
        }
    }

    private static class_243 anchor() {
        class_310 minecraft = class_310.method_1551();
        // Before a player exists the anchor falls back to the zero vector, so a puppet can be
        // created on a screen with no player.
        class_243 base = minecraft.field_1724 != null ? minecraft.field_1724.method_73189() : class_243.field_1353;
        return base.method_1031(0.0, ANCHOR_HEIGHT, 0.0);
    }

    /** Settings for an entity that is only ever rendered as a puppet. */
    private static void prepare(final class_1309 living) {
        living.method_5803(true);
        living.method_5684(true);
        living.field_5960 = true;
        if (living instanceof class_5418 piglin) {
            piglin.method_30240(true);
        }
        if (living instanceof class_4760 hoglin) {
            hoglin.method_26948(true);
        }
        if (living instanceof class_4985 strider) {
            strider.method_26349(false);
        }
    }

    public class_1309 entity() {
        return entity;
    }

    /**
     * Advances the puppet one tick.
     * <p>
     * Position and velocity are set before the entity's own tick runs and the velocity is set again afterwards, so the
     * entity animates as if moving at {@code worldSpeed} while staying at the anchor.
     */
    public void tick(final float worldSpeed) {
        // The anchor is read again every tick, so the puppet keeps following the player as the
        // player moves.
        anchor = anchor();

        // The pace scale only ever shrinks the requested speed, because it stays at 1 or below.
        float pacedSpeed = worldSpeed * this.paceScale;

        // Turtles are held to a slow pace.
        if (this.entity instanceof class_1481) {
            // For example, a requested speed of 0.1 is held to 0.03 for a turtle, while 0.02
            // passes through unchanged.
            pacedSpeed = Math.min(pacedSpeed, 0.03F);
        }
        if (this.seat != null) {
            // The seat is moved before the entity, so that a seated puppet and its helper stay at
            // the same point.
            this.seat.method_5814(this.anchor.field_1352, this.anchor.field_1351, this.anchor.field_1350);
        }

        this.entity.method_5814(this.anchor.field_1352, this.anchor.field_1351, this.anchor.field_1350);
        class_243 motion = new class_243(pacedSpeed, 0.0, 0.0);
        this.entity.method_18799(motion);
        // Only entities that are not flying and have no gravity disabled count as on the ground;
        // flyers would otherwise try to walk.
        this.entity.method_24830(!(this.entity instanceof class_1432) && !this.entity.method_5740());
        // The fall distance is cleared every tick because the entity never really lands.
        this.entity.field_6017 = 0.0;
        this.entity.method_22862();
        ++this.entity.field_6012;
        // Offset by this tick's movement, so the entity sees itself as having moved.
        this.entity.method_5814(this.anchor.field_1352 + pacedSpeed, this.anchor.field_1351, this.anchor.field_1350);
        if (!tickingBroken) {
            PuppetTickGuard.begin();
            try {
                // The entity's own tick may move it or change its velocity, so the velocity is set
                // again below.
                entity.method_5773();
            } catch (final RuntimeException e) {
                // After the first failure the tick is never tried again for this puppet.
                tickingBroken = true;
                ValsaNoClient.LOGGER.warn("{} refuses to tick as a screen puppet; animations will be limited",
                        class_1299.method_5890(entity.method_5864()), e);
            } finally {
                // The guard is ended in a finally block, so it is balanced even when the tick
                // throws.
                PuppetTickGuard.end();
            }

            // The velocity is restored after the tick, so the renderer and the next tick see the
            // intended movement.
            this.entity.method_18799(motion);
            // Once a squid's tentacles complete a full turn, send the status that restarts them.
            if (this.entity instanceof class_1477 squid && squid.field_6908 >= (float) (Math.PI * 2)) {
                squid.method_5711((byte) 19);
            }
        }

        // Without its own tick the entity does not update its walk animation, so it is driven here.
        if (this.tickingBroken) {
            // The speed is multiplied by 4 and capped at 1, so a requested speed of 0.1 gives a
            // walk amount of 0.4, and anything at or above 0.25 gives the full 1.
            this.entity.field_42108.method_48568(Math.min(pacedSpeed * 4.0F, 1.0F), 0.4F, 1.0F);
        }

        /*
         * A walk animation faster than 1 slows the pace down; once it is well below that again, the pace recovers
         * gradually.
         */
        final float swing = this.entity.field_42108.method_48566();
        if (swing > 1.0F) {
            // For example, a swing of 2 halves the pace. Repeated overshoots keep dividing it, so
            // it can fall well below 1.
            this.paceScale /= swing;
        } else if (this.paceScale < 1.0F && swing < 0.8F && pacedSpeed > 0.01F) {
            // Recovery waits until the swing is under 0.8 and the puppet is actually moving, so a
            // standing puppet keeps its lowered pace. Each tick grows the pace by 5 percent, up to
            // 1.
            this.paceScale = Math.min(1.0F, this.paceScale * 1.05F);
        }

        if (this.entity instanceof class_4985 strider) {
            // The strider's shaking is turned off again after every tick, because its own tick may
            // have turned it back on.
            strider.method_26349(false);
        }
    }

    /** Sets body, head and yaw to {@code bodyYaw}, keeping the previous values for interpolation, and levels the pitch. */
    public void setFacing(float bodyYaw) {
        if (this.entity instanceof class_1510) {
            bodyYaw += 180.0F; // the dragon's model is turned the other way round
        }
        // The old values must be copied before the new ones are set, or interpolation between
        // frames would jump.
        this.entity.field_6220 = this.entity.field_6283;
        this.entity.field_6259 = this.entity.field_6241;
        this.entity.field_5982 = this.entity.method_36454();

        this.entity.field_6283 = bodyYaw;
        this.entity.field_6241 = bodyYaw;
        this.entity.method_36456(bodyYaw);
        this.entity.method_36457(0.0F);
    }

    /** Starts this entity's jump animation; the caller moves the position itself. */
    public void startJumpAnimation() {
        if (this.entity instanceof class_1621 slime) {
            // For a slime, a positive squish value stretches it for the jump and a negative one
            // flattens it on landing.
            slime.field_7389 = 1.0F;
        }
        if (this.entity instanceof class_1463 rabbit) {
            try {
                rabbit.method_6618();
            } catch (RuntimeException e) {
                // The jump animation is optional.
            }
        }
    }

    /** Plays the landing part of this entity's jump animation. */
    public void landAnimation() {
        if (this.entity instanceof class_1621 slime) {
            slime.field_7389 = -0.5F;
        }
    }

    /**
     * Whether this puppet can sit: tameable mobs always, humanoid models unless a pack model replaces them without
     * animating riding.
     */
    public boolean canSit() {
        if (this.entity instanceof class_1321) {
            return true;
        }
        if (!isHumanoid()) {
            return false;
        }
        probeModel();

        // A pack model seats the puppet only when it animates riding. Without a pack model, a
        // humanoid model always may sit.
        return !packModel || packSeats;
    }

    /** Whether this puppet renders with a humanoid model. */
    public boolean isHumanoid() {
        probeModel();

        return this.humanoid;
    }

    /** Reads what the current renderer's model is and remembers it until the renderer changes. */
    private void probeModel() {
        class_897<? super class_1309, ?> renderer;
        try {
            renderer = class_310.method_1551().method_1561().method_3953(this.entity);
        } catch (RuntimeException noRenderer) {
            // If no renderer can be found the cached answers stay as they were, so the methods may
            // report values from an earlier renderer or the false defaults.
            return;
        }
        // The comparison is by identity, so a new renderer instance triggers a fresh probe even if
        // it renders the same model.
        if (renderer == this.probedRenderer) {
            return;
        }
        try {
            this.humanoid = renderer.method_55269() instanceof class_10034;
        } catch (RuntimeException e) {
            this.humanoid = false;
        }
        try {
            this.packModel = renderer instanceof class_922<?, ?, ?> living
                    && EmfCompat.isModelReplaced(living.method_4038());
            // A pack model that cannot be checked is treated as not animating riding.
            this.packSeats = this.packModel && PackVariants.packAnimatesRiding(this.entity);
        } catch (RuntimeException e) {
            this.packModel = false;
            this.packSeats = false;
        }
        this.probedRenderer = renderer;
    }

    /** Makes the puppet sit or stand. Only what {@link #canSit} admits is seated. */
    public void setSitting(boolean sitting) {
        // A request to sit is dropped to standing whenever the mob cannot sit, and the stored
        // state reflects that.
        sitting = sitting && canSit();
        this.sitting = sitting;

        if (this.entity instanceof class_1321 tamed) {
            // Tameable mobs use their own sitting state and never ride the helper.
            tamed.method_6179(sitting);
            return;
        }
        // Only pack models are seated on a helper entity.
        if (!usesPackModel()) {
            dismount();
            return;
        }
        if (sitting) {
            mount();
        } else {
            dismount();
        }
    }

    /** Whether an EMF pack model replaces this mob's model. */
    public boolean usesPackModel() {
        probeModel();

        return this.packModel;
    }

    /** Seats the puppet on an invisible helper entity, which {@link #tick} keeps at the anchor. */
    private void mount() {
        // A puppet that is already riding something is left as it is.
        if (this.entity.method_5765()) {
            return;
        }
        try {
            if (this.seat == null) {
                // The helper is created once and kept for later mounts; it is repositioned each
                // tick while it exists.
                this.seat = class_1299.field_54410.method_5883(this.entity.method_73183(), class_3730.field_52444);
                if (this.seat == null) {
                    return;
                }
                this.seat.method_5648(true);
                this.seat.field_5960 = true;
            }
            this.seat.method_5814(this.entity.method_23317(), this.entity.method_23318(), this.entity.method_23321());
            this.entity.method_5873(this.seat, true, true);
        } catch (RuntimeException refused) {
            ValsaNoClient.LOGGER.warn("{} refuses to be seated as a screen puppet",
                    class_1299.method_5890(this.entity.method_5864()), refused);
            // The reference is cleared after a failure, so the next mount tries again with a fresh
            // helper.
            this.seat = null;
        }
    }

    private void dismount() {
        if (this.entity.method_5765()) {
            try {
                this.entity.method_5848();
            } catch (RuntimeException e) {
                // Leaving the seat is best-effort.
            }
        }
    }

    /** Whether the puppet is sitting. */
    public boolean isSitting() {
        return this.sitting;
    }

    /** Only bats hang. */
    public boolean canHang() {
        return this.entity instanceof class_1420;
    }

    /** Hangs or releases a bat. */
    public void setHanging(final boolean hanging) {
        if (this.entity instanceof class_1420 bat) {
            bat.method_6449(hanging);
        }
    }

    /** Whether it is currently hanging. */
    public boolean isHanging() {
        return this.entity instanceof class_1420 bat && bat.method_6450();
    }

    /** Applies {@code variantId} to the mob, whatever kind of mob it is. Unknown ids are ignored. */
    public void applyVariant(final String variantId) {
        MobVariants.apply(this.entity, variantId);
    }

    /**
     * Names the puppet, or clears its name when {@code name} is blank, and for a positive {@code seed} gives it the
     * UUID derived from that seed.
     */
    public void applyPackVariant(final String name, final int seed) {
        this.entity.method_5665(name != null && !name.isBlank() ? class_2561.method_43470(name) : null);
        // A seed of zero or below keeps the entity's current UUID.
        if (seed > 0) {
            this.entity.method_5826(uuidForSeed(seed));
        }
    }

    /** The same UUID for the same seed every time. */
    public static UUID uuidForSeed(final int seed) {
        final String tag = "screen_friend:variant:" + seed;
        // This is a name-based UUID from the tag's UTF-8 bytes, so equal seeds always give equal
        // UUIDs.
        return UUID.nameUUIDFromBytes(tag.getBytes(StandardCharsets.UTF_8));
    }

    /** The variant ids the mob accepts, sorted. */
    public List<String> variantIds() {
        return MobVariants.idsFor(this.entity);
    }

    /** Gives a villager or zombie villager the profession {@code professionId}, if it names one. */
    public void applyProfession(final String professionId) {
        MobVariants.applyProfession(this.entity, professionId);
    }
}
