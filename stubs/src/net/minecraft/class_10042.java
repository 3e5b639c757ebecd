/* Stand-in for Minecraft's LivingEntityRenderState (class_10042). */
package net.minecraft;

public class class_10042 extends class_10017 {
    /** bodyRot. */
    public float field_53446;
    /** yRot. */
    public float field_53447;
    /** xRot. */
    public float field_53448;
    /** scale. */
    public float field_53453 = 1.0f;
    public float walkAnimationPos;
    public float walkAnimationSpeed;
}
