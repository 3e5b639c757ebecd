/*
 * Draws every friend from FriendManager onto the current screen, with the flat particles painted
 * first. For each friend, renderFriend fetches the puppet entity and asks its renderer for a state
 * object. It overrides that state's yaw, scale and sitting blend from the friend, then hands it to
 * the graphics object with a box and scale factor derived from the friend's spec. The carried item
 * is drawn last with a time-based bob. isCarriedItemHit mirrors that item placement for clicks,
 * but it uses friend.pos and no bob.
 */
package dev.valsano.render;

import dev.valsano.compat.ValsaNoRenderState;
import dev.valsano.core.Clock;
import dev.valsano.core.Friend;
import dev.valsano.core.FriendManager;
import dev.valsano.mixin.EntityRendererAccessor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10017;
import net.minecraft.class_10034;
import net.minecraft.class_10042;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_897;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Draws the Friend into any open screen, plus its held item and particles. The entity
 * renderer's extracted state is used directly, so any mob or modded renderer works.
 */
@Environment(EnvType.CLIENT)
public final class FriendRenderer {
    private FriendRenderer() {}

    /**
     * Does nothing until both client.field_1687 and client.field_1724 are set.
     */
    public static void render(class_332 graphics, float tickDelta) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null || client.field_1724 == null) {
            return;
        }

        ScreenParticles.render(graphics, tickDelta);

        for (Friend friend : FriendManager.all()) {
            renderFriend(graphics, client, friend, tickDelta);
        }
    }

    private static void renderFriend(class_332 graphics, class_310 client,
                                     Friend friend, float tickDelta) {
        // A puppet without an entity draws nothing for that friend, not even its carried item.
        class_1309 entity = friend.puppet().get();
        if (entity == null) {
            return;
        }

        float px = friend.renderX(tickDelta);
        float py = friend.renderY(tickDelta);
        float scale = friend.spec.scale;

        class_897<? super class_1309, ?> renderer = client.method_1561().method_3953(entity);
        class_10017 state = renderer.method_62425(entity, tickDelta);

        state.field_61820 = 15728880;

        ValsaNoRenderState.markPuppet(state);

        if (state instanceof class_10042 living) {
            // A friend yaw of 30 gives 210, and a hanging puppet adds another 180, giving 390,
            // which faces the same way as 30.
            living.field_53446 = 180.0f + friend.renderYaw(tickDelta);
            if (friend.puppet().isHanging()) {
                living.field_53446 += 180.0f;
            }
            living.field_53447 = 0.0f;
            living.field_53448 = 0.0f;
            // Undo the entity's own scale so every mob is sized by the friend's spec
            living.field_53329 /= living.field_53453;
            living.field_53330 /= living.field_53453;
            // Reset only after both divisions have used the old factor, so it is not applied
            // twice; a height of 3.6 with factor 2 becomes 1.8.
            living.field_53453 = 1.0f;
        }
        if (state instanceof class_10034) {
            float sitBlend = friend.sitBlend(tickDelta);
            if (sitBlend > 0.0f) {
                // Pack models skip the pose blend but still get the vertical sitting offset below.
                if (!friend.puppet().usesPackModel()) {
                    ((ValsaNoRenderState)state).valsaNo$setSitBlend(sitBlend);
                }
                py += friend.sitOffset(tickDelta);
            }
        }

        // The box spans 2.5 scale left, right and above the anchor, and 1.5 scale below it; scale
        // 20 at (100,100) gives 50,50 to 150,130.
        int x0 = Math.round(px - scale * 2.5f);
        int y0 = Math.round(py - scale * 2.5f);
        int x1 = Math.round(px + scale * 2.5f);
        int y1 = Math.round(py + scale * 1.5f);

        // A half turn about Z with a 10 degree downward tilt; the tilt is also passed on its own
        // to the draw call.
        Quaternionf rotation = new Quaternionf().rotateZ((float)Math.PI);
        Quaternionf cameraTilt = new Quaternionf().rotateX((float)Math.toRadians(-10.0));
        rotation.mul(cameraTilt);

        class_238 box = ((EntityRendererAccessor)renderer).valsaNo$getBoundingBoxForCulling(entity);
        float height = Math.max(state.field_53330, (float)box.method_17940());
        float width = Math.max(state.field_53329, (float)Math.max(box.method_17939(), box.method_17941()));
        // The larger of height and three quarters of width, floored at 0.1 so the division below
        // stays finite; height 1.8 and width 0.6 give 1.8, so scale 20 yields a factor of about
        // 11.1.
        float blocks = Math.max(0.1f, Math.max(height, width * 0.75f));
        float scaleFactor = scale / blocks;
        // The anchor's distance from the box centre in model units; in the example the x centre is
        // 100 and the y centre is 90, so cx and cy are both 0.
        float cx = (px - (x0 + x1) / 2.0f) / scaleFactor;
        float cy = (py - scale * 0.5f - (y0 + y1) / 2.0f) / scaleFactor;
        Vector3f offset = new Vector3f(cx, state.field_53330 / 2.0f + cy, 0.0f);

        graphics.method_70856(state, scaleFactor, offset, rotation, cameraTilt, x0, y0, x1, y1);

        renderCarriedItem(graphics, friend, px, py, scale);
    }

    private static void renderCarriedItem(class_332 graphics, Friend friend, float px, float py, float scale) {
        if (friend.carried.method_7960()) {
            return;
        }

        // Sways 2 pixels up and down over a period of about 1.13 seconds.
        float bob = (float)Math.sin(Clock.millis() / 180.0) * 2.0f;
        // The minus 8 centres a 16-pixel item on a point right of and above the anchor.
        int ix = Math.round(px + scale * 0.45f - 8.0f);
        int iy = Math.round(py - scale * 0.75f + bob - 8.0f);
        graphics.method_51427(friend.carried, ix, iy);
        graphics.method_51431(class_310.method_1551().field_1772, friend.carried, ix, iy);
    }

    /**
     * The hit area reaches 2 pixels left, 4 above and 18 right and below of the item corner, which
     * covers the bob without tracking it.
     */
    public static boolean isCarriedItemHit(Friend friend, double x, double y) {
        if (friend.carried.method_7960()) {
            return false;
        }

        float scale = friend.spec.scale;
        float ix = friend.pos.x + scale * 0.45f - 8.0f;
        float iy = friend.pos.y - scale * 0.75f - 8.0f;
        return x >= ix - 2.0f && x <= ix + 18.0f && y >= iy - 4.0f && y <= iy + 18.0f;
    }
}
