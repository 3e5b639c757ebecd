/* Stand-in for Minecraft's Entity (class_1297). */
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private final class_1299<?> type;
    private final class_638 level;
    /** noPhysics. */
    public boolean field_5960;
    /** yRotO. */
    public float field_5982;
    /** tickCount. */
    public int field_6012;
    /** fallDistance. */
    public double field_6017;
    private double x;
    private double y;
    private double z;
    protected double xo;
    protected double yo;
    protected double zo;
    private class_243 deltaMovement = class_243.field_1353;
    private boolean onGround;
    private float yRot;
    private float xRot;
    private UUID uuid = UUID.randomUUID();
    private class_2561 customName;
    private boolean invisible;
    private boolean silent;
    private boolean invulnerable;
    private class_1297 vehicle;
    /** The variant component this kind of entity reads, or null. */
    private final class_9331<?> variantComponent;
    private Object variant;

    public class_1297(class_1299<?> type, class_638 level) {
        this(type, level, null);
    }

    protected class_1297(class_1299<?> type, class_638 level, class_9331<?> variantComponent) {
        this.type = type;
        this.level = level;
        this.variantComponent = variantComponent;
    }

    /** setPos. */
    public void method_5814(double x, double y, double z) {
        // Only the coordinates change here; the game's setPos also moves the bounding box and the
        // block position.
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** setDeltaMovement. */
    public void method_18799(class_243 motion) {
        this.deltaMovement = motion;
    }

    /** setOnGround. */
    public void method_24830(boolean onGround) {
        this.onGround = onGround;
    }

    /** isNoGravity. */
    public boolean method_5740() {
        // Always false in this stub, unlike the game, which reads the entity's no-gravity data
        // flag.
        return false;
    }

    /** setOldPosAndRot. */
    public void method_22862() {
        xo = x;
        yo = y;
        zo = z;
        field_5982 = yRot;
    }

    /** tick. */
    public void method_5773() {
    }

    /** getType. */
    public class_1299<?> method_5864() {
        return type;
    }

    /** level. */
    public class_638 method_73183() {
        return level;
    }

    /** position. */
    public class_243 method_73189() {
        return new class_243(x, y, z);
    }

    /** isPassenger. */
    public boolean method_5765() {
        return vehicle != null;
    }

    /** stopRiding. */
    public void method_5848() {
        vehicle = null;
    }

    /** startRiding. */
    public boolean method_5873(class_1297 newVehicle, boolean force, boolean sendEvent) {
        // The force and sendEvent arguments are ignored here, and the new vehicle is not checked
        // or told of its passenger as it is in the game.
        if (newVehicle == this || newVehicle == null) return false;
        vehicle = newVehicle;
        return true;
    }

    /** setInvisible. */
    public void method_5648(boolean invisible) {
        this.invisible = invisible;
    }

    /** setSilent. */
    public void method_5803(boolean silent) {
        this.silent = silent;
    }

    /** setInvulnerable. */
    public void method_5684(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    /** setCustomName. */
    public void method_5665(class_2561 name) {
        this.customName = name;
    }

    public class_2561 getCustomName() {
        return customName;
    }

    /** setUUID. */
    public void method_5826(UUID uuid) {
        this.uuid = uuid;
    }

    /** getUUID. */
    public UUID method_5667() {
        return uuid;
    }

    /** getBbHeight. */
    public float method_17682() {
        return type.height;
    }

    /** getBbWidth. */
    public float method_17681() {
        return type.width;
    }

    /** getX. */
    public double method_23317() {
        return x;
    }

    /** getY. */
    public double method_23318() {
        return y;
    }

    /** getZ. */
    public double method_23321() {
        return z;
    }

    /** applyComponentsFromItemStack: takes the name and this kind's variant from the stack. */
    public void method_66652(class_1799 stack) {
        // Only the custom name and this kind's single variant component are taken here; the game
        // applies more components from the stack.
        stack.components().forEach((component, value) -> {
            if (component == class_9334.field_49631) customName = (class_2561) value;
            if (component == variantComponent) variant = value;
        });
    }

    /** handleEntityEvent. */
    public void method_5711(byte event) {
    }

    /** getYRot. */
    public float method_36454() {
        return yRot;
    }

    /** setYRot. */
    public void method_36456(float yRot) {
        this.yRot = yRot;
    }

    /** setXRot. */
    public void method_36457(float xRot) {
        this.xRot = xRot;
    }

    public float getXRot() {
        return xRot;
    }

    /** What shows of this entity when drawn: its variant and name, and what its kind adds. */
    public String shows() {
        String shows = variant == null ? "" : " variant=" + (variant instanceof Enum<?> e ? e.name().toLowerCase() : variant);
        return customName == null ? shows : shows + " name=\"" + customName.getString() + "\"";
    }
}
