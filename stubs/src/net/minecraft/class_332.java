/* Stand-in for Minecraft's GuiGraphics (class_332): draws by writing a line a draw call, in screen coordinates after the pose. */
package net.minecraft;

import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Quaternionf;
import org.joml.Vector2f;
import org.joml.Vector3f;

public class class_332 {
    /** Where the lines go; null for a frame that is drawn but not printed. */
    private final List<String> out;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final class_11235 entities = new class_11235(this);

    public class_332(List<String> out) {
        this.out = out;
    }

    /** fill. */
    public void method_25294(int x0, int y0, int x1, int y1, int color) {
        fill("", x0, y0, x1, y1, color);
    }

    /** A fill with a name, so that a reader can tell what it is. */
    public void fill(String name, int x0, int y0, int x1, int y1, int color) {
        line(String.format("fill %s %s #%08X%s", at(x0, y0), at(x1, y1), color, name.isEmpty() ? "" : " " + name));
    }

    /** drawCenteredString(Component). */
    public void method_27534(class_327 font, class_2561 text, int x, int y, int color) {
        method_25300(font, text.getString(), x, y, color);
    }

    /** drawCenteredString(String). */
    public void method_25300(class_327 font, String text, int x, int y, int color) {
        method_25303(font, text, x - font.method_1727(text) / 2, y, color);
    }

    /** drawString(String). */
    public void method_25303(class_327 font, String text, int x, int y, int color) {
        // Font and colour are ignored here, unlike Minecraft.
        line("text \"" + text + "\" " + at(x, y));
    }

    /** drawString(Component). */
    public void method_27535(class_327 font, class_2561 text, int x, int y, int color) {
        method_25303(font, text.getString(), x, y, color);
    }

    /** renderItem. */
    public void method_51427(class_1799 stack, int x, int y) {
        if (!stack.method_7960()) line("item " + stack + " " + at(x, y));
    }

    /** renderItemDecorations: the count of a stack of more than one. */
    public void method_51431(class_327 font, class_1799 stack, int x, int y) {
        // Only the count is drawn here; Minecraft also draws the durability bar and cooldown.
        if (stack.method_7947() > 1) line("count " + stack.method_7947() + " " + at(x + 17 - font.method_1727("" + stack.method_7947()), y + 9));
    }

    /** pose. */
    public Matrix3x2fStack method_51448() {
        return pose;
    }

    /** submitEntityRenderState: draws the entity into the box x0,y0 to x1,y1. */
    public void method_70856(class_10017 state, float scale, Vector3f translation, Quaternionf rotation,
                             Quaternionf cameraAngle, int x0, int y0, int x1, int y1) {
        Vector2f from = pose.transformPosition(new Vector2f(x0, y0));
        Vector2f to = pose.transformPosition(new Vector2f(x1, y1));
        // Ignores translation, rotation and cameraAngle, which Minecraft uses to place and turn
        // the entity.
        entities.method_70909(new class_11252(state, scale, Math.round(from.x), Math.round(from.y),
                Math.round(to.x), Math.round(to.y)), new class_4587());
    }

    /** nextStratum: what is drawn after this goes on top of what was drawn before. */
    public void method_71048() {
        line("next stratum");
    }

    void widget(String kind, String text, int x, int y, int width, int height, String extra) {
        line(kind + " \"" + text + "\" " + at(x, y) + " " + width + "x" + height + extra);
    }

    void entity(class_11252 state, String pose) {
        class_10017 entity = state.comp_4134();
        String rotation = entity instanceof class_10042 living ? String.format(" rot=%.0f", living.field_53446) : "";
        line(String.format("entity %s box=%d,%d %d,%d scale=%.1f%s%s%s", entity.entityType, state.x0(), state.y0(),
                state.x1(), state.y1(), state.scale(), rotation, entity.shows, pose));
    }

    private String at(int x, int y) {
        Vector2f p = pose.transformPosition(new Vector2f(x, y));
        return Math.round(p.x) + "," + Math.round(p.y);
    }

    private void line(String text) {
        if (out != null) out.add(text);
    }
}
