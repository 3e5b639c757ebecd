/* Stand-in for Minecraft's WalkAnimationState: how fast and how far a living entity's legs have swung. */
package net.minecraft;

public class WalkAnimationState {
    private float speed;
    private float position;

    /** update: eases the speed toward {@code target} by {@code factor}, then swings on by it. */
    public void method_48568(float target, float factor, float scale) {
        speed += (target - speed) * factor;
        position += speed * scale;
    }

    /** speed. */
    public float method_48566() {
        return speed;
    }

    public float position() {
        return position;
    }
}
