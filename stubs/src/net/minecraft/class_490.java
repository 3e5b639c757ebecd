/* Stand-in for Minecraft's InventoryScreen (class_490): the player's inventory, with the player drawn beside it. */
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class class_490 extends class_465<AbstractContainerMenu> {
    private final class_1657 player;

    public class_490(class_1657 player) {
        super(player.inventoryMenu, class_2561.method_43471("container.crafting"));
        this.player = player;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        method_2486(graphics, field_2776 + 26, field_2800 + 8, field_2776 + 75, field_2800 + 78, 30, 0.0625f,
                mouseX, mouseY, player);
    }

    @Override
    public boolean keyPressed(int key) {
        // Only E closes this screen here, and the handler takes just a key code; Minecraft's
        // container screens close on whatever key is bound to the inventory, E by default.
        if (key != class_310.KEY_E) return super.keyPressed(key);
        method_25419();
        return true;
    }

    /** renderEntityInInventoryFollowsMouse: draws the entity in the box, turned toward the mouse. */
    public static void method_2486(class_332 graphics, int x0, int y0, int x1, int y1, int scale, float yOffset,
                                   float mouseX, float mouseY, class_1309 entity) {
        float yaw = (float) Math.atan(((x0 + x1) / 2f - mouseX) / 40f);
        float pitch = (float) Math.atan(((y0 + y1) / 2f - mouseY) / 40f);
        Quaternionf rotation = new Quaternionf().rotateZ((float) Math.PI);
        Quaternionf cameraAngle = new Quaternionf().rotateX(pitch * 20f * (float) (Math.PI / 180));
        rotation.mul(cameraAngle);
        float bodyRot = entity.field_6283;
        float headRot = entity.field_6241;
        float headRotO = entity.field_6259;
        float yRot = entity.method_36454();
        float xRot = entity.getXRot();
        entity.field_6283 = 180f + yaw * 20f;
        entity.method_36456(180f + yaw * 40f);
        entity.method_36457(-pitch * 20f);
        entity.field_6241 = entity.method_36454();
        entity.field_6259 = entity.method_36454();
        class_897<? super class_1309, ?> renderer = class_310.method_1551().method_1561().method_3953(entity);
        class_10017 state = renderer.method_62425(entity, 1.0f);
        state.field_61820 = 15728880;
        state.field_61823.clear();
        Vector3f translation = new Vector3f(0, entity.method_17682() / 2f + yOffset, 0);
        graphics.method_70856(state, scale, translation, rotation, cameraAngle, x0, y0, x1, y1);
        entity.field_6283 = bodyRot;
        entity.field_6241 = headRot;
        entity.field_6259 = headRotO;
        entity.method_36456(yRot);
        entity.method_36457(xRot);
    }
}
