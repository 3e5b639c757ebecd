/*
 * Stand-in for Minecraft's LivingEntity (class_1309). Its tick swings its legs by how far it moved, as
 * vanilla's does, and now and then adds a particle and plays a sound, as vanilla mobs do.
 */
package net.minecraft;

public class class_1309 extends class_1297 {
    /** walkAnimation. */
    public final WalkAnimationState field_42108 = new WalkAnimationState();
    /** yBodyRotO. */
    public float field_6220;
    /** yBodyRot. */
    public float field_6283;
    /** yHeadRotO. */
    public float field_6259;
    /** yHeadRot. */
    public float field_6241;

    public class_1309(class_1299<?> type, class_638 level) {
        super(type, level);
    }

    protected class_1309(class_1299<?> type, class_638 level, class_9331<?> variantComponent) {
        super(type, level, variantComponent);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        double dx = method_23317() - xo;
        double dy = this instanceof class_1432 ? method_23318() - yo : 0;
        double dz = method_23321() - zo;
        field_42108.method_48568(Math.min((float) Math.sqrt(dx * dx + dy * dy + dz * dz) * 4.0f, 1.0f), 0.4f, 1.0f);
        if (field_6012 % 20 == 0) {
            method_73183().method_74919(() -> "minecraft:poof", false, false,
                    method_23317(), method_23318() + 0.5, method_23321(), 0, 0.05, 0);
        }
        // This fires on a fixed 80-tick cycle, unlike vanilla mobs, which play their ambient sound
        // at random intervals.
        if (field_6012 % 80 == 0) {
            class_2960 id = class_1299.method_5890(method_5864());
            method_73183().playLocalSound(this, id.getNamespace() + ":entity." + id.method_12832() + ".ambient");
        }
    }
}
