/* Stand-in for Entity Model Features' animation context: its flag for an entity drawn in a GUI, whose pack model then stands still. */
package traben.entity_model_features.models.animation;

public final class EMFAnimationEntityContext {
    public static boolean setIsInGui;

    private EMFAnimationEntityContext() {
    }
}
