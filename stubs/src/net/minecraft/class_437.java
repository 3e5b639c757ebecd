/* Stand-in for Minecraft's Screen (class_437): its widgets, drawn in order, and the mouse and keys handed to them. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_364 {
    /** title. */
    public final class_2561 field_22785;
    /** minecraft. */
    protected class_310 field_22787;
    /** width. */
    public int field_22789;
    /** height. */
    public int field_22790;
    /** font. */
    protected class_327 field_22793;
    private final List<class_364> widgets = new ArrayList<>();
    private class_364 focused;
    private boolean dragging;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public final void init(class_310 minecraft, int width, int height) {
        field_22787 = minecraft;
        field_22793 = minecraft.field_1772;
        field_22789 = width;
        field_22790 = height;
        method_41843();
    }

    /** init. */
    protected void method_25426() {
    }

    /** addRenderableWidget. */
    protected <T extends class_364> T method_37063(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** rebuildWidgets. */
    protected void method_41843() {
        widgets.clear();
        focused = null;
        method_25426();
    }

    /** render. */
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // No background is drawn before the widgets, while Minecraft's screen draws one first.
        for (class_364 widget : List.copyOf(widgets)) {
            if (widget instanceof class_339 drawn) drawn.method_25394(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** tick. */
    public void method_25393() {
    }

    /** onClose. */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** What the mouse and keys go to, in order. */
    public List<? extends class_364> children() {
        return widgets;
    }

    @Override
    public boolean mouseClicked(class_11909 event) {
        for (class_364 child : List.copyOf(children())) {
            if (child.mouseClicked(event)) {
                if (focused != null && focused != child) focused.setFocused(false);
                focused = child;
                child.setFocused(true);
                // Dragging starts for any button here, while Minecraft's screen starts it only for
                // the left button.
                dragging = true;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseDragged(class_11909 event, double dx, double dy) {
        return dragging && focused != null && focused.mouseDragged(event, dx, dy);
    }

    @Override
    public boolean mouseReleased(class_11909 event) {
        dragging = false;
        return focused != null && focused.mouseReleased(event);
    }

    @Override
    public boolean charTyped(String text) {
        return focused != null && focused.charTyped(text);
    }

    /** keyPressed: Escape closes the screen. */
    public boolean keyPressed(int key) {
        // Only Escape is handled, with no check of whether the screen may close, while Minecraft's
        // screen also asks shouldCloseOnEsc and handles Tab and arrow navigation.
        if (key != class_310.KEY_ESCAPE) return false;
        method_25419();
        return true;
    }
}
