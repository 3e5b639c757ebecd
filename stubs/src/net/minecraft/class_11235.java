/* Stand-in for Minecraft's GuiEntityRenderer (class_11235): draws an entity into the GUI through its model. */
package net.minecraft;

public class class_11235 {
    private final class_332 graphics;
    private final class_11683 models = new class_11683();

    public class_11235(class_332 graphics) {
        this.graphics = graphics;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void method_70909(class_11252 state, class_4587 poseStack) {
        class_10017 entity = state.comp_4134();
        String pose = "";
        if (class_310.method_1551().method_1561().rendererFor(entity.entityType) instanceof class_922 living) {
            models.method_73000(new class_11661.class_11670(living.method_4038(), entity), null, null, null, null);
            pose = models.drawn;
        }
        // The model's pose is handed on as text and nothing is rendered, unlike the game, which
        // draws the entity into the GUI.
        graphics.entity(state, pose);
    }
}
