package dev.valsano.core;

import dev.valsano.ValsaNoClient;
import dev.valsano.config.MobSpec;

import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1463;
import net.minecraft.class_1473;
import net.minecraft.class_1589;
import net.minecraft.class_1621;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_7102;

/**
 * The friend's visual avatar — a {@link MobPuppet} of a configured mob. Owns the puppet
 * lifecycle (create / rebuild on a selection or level change / invalidate), the animation tick
 * fed by the friend's movement, and per-species colors and gait.
 */
@Environment(EnvType.CLIENT)
public final class PuppetHolder {

	/** What to base the puppet's simulated walk animation on. */
	@Environment(EnvType.CLIENT)
	public enum Gait { WALK, HOP }

	private final Friend friend;

	private MobPuppet puppet;
	/** The {@link MobSpec#puppetKey()} the current puppet was built for; a change rebuilds it. */
	private String puppetForKey;
	private boolean warnedInvalid;

	PuppetHolder(Friend friend) {
		this.friend = friend;
	}

	/**
	 * The puppet to render, built lazily and rebuilt when the configured selection or level
	 * changes. Returns the underlying living entity rather than the {@link MobPuppet} wrapper, or
	 * {@code null} without a level.
	 */
	public class_1309 get() {
		class_310 mc = class_310.method_1551();
		class_638 level = mc.field_1687;
		if (level == null) {
			invalidate();
			return null;
		}
		MobSpec spec = friend.spec;
		String wantedKey = spec.puppetKey();
		// The puppet is rebuilt when the selection key changes or when the level changes, because
		// an entity tied to an old level must not be reused.
		if (puppet == null || !wantedKey.equals(puppetForKey)
				|| puppet.entity().method_73183() != level) {
			puppet = create(spec.mobModel, level);
			if (puppet != null) {
				// Variant, profession and pack appearance are set once, when the puppet is built;
				// changing them only takes effect through a new puppetForKey.
				puppet.applyVariant(spec.variant);
				puppet.applyProfession(spec.profession);
				// Pack-authored appearance: the named literal and the weighted-variant seed.
				puppet.applyPackVariant(spec.customName, spec.variantSeed);
			}
			// The key is recorded even if creation returned null, so a failed build is not retried
			// until the key or level changes.
			puppetForKey = wantedKey;
		}
		return puppet == null ? null : puppet.entity();
	}

	/** Rebuild the puppet on the next {@link #get()}. */
	public void invalidate() {
		puppet = null;
		puppetForKey = null;
		// Resetting the warning flag lets an invalid mob id be logged again after a level change.
		warnedInvalid = false;
	}

	/** Which gait animation fits the current puppet: the hopping mobs hop, everything else walks. */
	public Gait gait() {
		class_1309 e = puppet == null ? null : puppet.entity();
		return (e instanceof class_1463 || e instanceof class_1621 || e instanceof class_7102)
				? Gait.HOP : Gait.WALK;
	}

	/** The particle color for the current puppet's species, with a grey default. */
	public int particleColor() {
		class_1309 e = puppet == null ? null : puppet.entity();
		if (e instanceof class_1473) {
			return 0xFFF4FBFF;
		}
		if (e instanceof class_1589) {
			return 0xFFFF8C3A;
		}
		if (e instanceof class_1621) {
			return 0xFF6FC94F;
		}
		if (e instanceof class_1463 || e instanceof class_7102) {
			return 0xFFCBB287;
		}
		return 0xFF9A9A9A;
	}

	/** Whether this mob leaves a walk trail behind it. */
	public boolean leavesWalkTrail() {
		return puppet != null && puppet.entity() instanceof class_1473;
	}

	/** Builds a puppet of {@code mob} in the current level, falling back to an allay (warn once). */
	private MobPuppet create(String mob, class_638 level) {
		Optional<class_1299<?>> type = class_1299.method_5898(mob);
		if (type.isPresent()) {
			MobPuppet built = MobPuppet.create(type.get(), level);
			if (built != null) return built;
		}
		if (!warnedInvalid) {
			ValsaNoClient.LOGGER.warn(
					"mobModel '{}' is not a living entity type, falling back to minecraft:allay", mob);
			warnedInvalid = true;
		}
		// If the allay cannot be created either, this returns null and get() gives null.
		return MobPuppet.create(class_1299.field_38384, level);
	}

	/**
	 * Advances the rendered mob's animation by one tick, fed by the friend's velocity so the mob
	 * plays its walk cycle, and turns it to face the friend's yaw.
	 *
	 * <p>The animation speed is the friend's velocity converted to world blocks via the avatar's
	 * pixel-to-block scale, with a floor of the velocity divided by 16.
	 */
	public void tickAnimation() {
		if (puppet == null) return;
		class_1309 mob = puppet.entity();
		// The larger of height and width*0.6 stands for the mob's size, with a floor of 0.1 so the
		// division can't blow up; for example, scale 32 and height 2 gives 16 pixels per block.
		float pixelsPerBlock = friend.spec.scale
				/ Math.max(0.1f, Math.max(mob.method_17682(), mob.method_17681() * 0.6f));
		float walkSpeed = friend.velocity.length() / pixelsPerBlock;
		// Large mobs could otherwise barely animate; with velocity 8, walk speed is at least 0.5.
		walkSpeed = Math.max(walkSpeed, friend.velocity.length() / 16.0f);
		puppet.tick(walkSpeed);
		// The 180 degree offset makes the model face along the friend's yaw rather than away from
		// it.
		puppet.setFacing(180.0f + friend.yaw);
	}

	/** Start the jump animation — called when the friend launches a hop. */
	public void onHopLaunch() {
		if (puppet != null) puppet.startJumpAnimation();
	}

	/** Trigger the landing animation — called when the friend lands a hop. */
	public void onHopLand() {
		if (puppet != null) puppet.landAnimation();
	}

	// ---- Sitting / hanging ----

	/** Whether the puppet mob can sit; builds the puppet if needed. */
	public boolean canSit() { return get() != null && puppet.canSit(); }

	/** Whether the puppet mob can hang; builds the puppet if needed. */
	public boolean canHang() { return get() != null && puppet.canHang(); }

	/** Force the puppet mob's sitting pose on/off; no-op without a puppet. */
	public void setSitting(boolean sitting) {
		if (puppet != null) puppet.setSitting(sitting);
	}

	/** Whether the puppet mob is currently sitting. */
	public boolean isSitting() {
		return puppet != null && puppet.isSitting();
	}

	/** Whether the puppet currently renders a pack-authored model rather than vanilla's. */
	public boolean usesPackModel() {
		return puppet != null && puppet.usesPackModel();
	}

	/** Force the puppet mob's hanging state on/off; no-op without a puppet. */
	public void setHanging(boolean hanging) {
		if (puppet != null) puppet.setHanging(hanging);
	}

	/** Whether the puppet is currently hanging. */
	public boolean isHanging() {
		return puppet != null && puppet.isHanging();
	}
}
