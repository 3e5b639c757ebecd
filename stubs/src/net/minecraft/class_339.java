/* Stand-in for Minecraft's AbstractWidget (class_339): a box on a screen with a message. */
package net.minecraft;

public abstract class class_339 implements class_364, class_6379 {
    /** active. */
    public boolean field_22763 = true;
    /** visible. */
    public boolean field_22764 = true;
    private int x;
    private int y;
    private int width;
    private final int height;
    private class_2561 message;
    private boolean focused;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** setMessage. */
    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public class_2561 getMessage() {
        return message;
    }

    /** setWidth. */
    public void method_25358(int width) {
        this.width = width;
    }

    /** setX. */
    public void method_46421(int x) {
        this.x = x;
    }

    /** setY. */
    public void method_46419(int y) {
        this.y = y;
    }

    /** getX. */
    public int method_46426() {
        return x;
    }

    /** getY. */
    public int method_46427() {
        return y;
    }

    /** getWidth. */
    public int method_25368() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isFocused() {
        return focused;
    }

    @Override
    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /** render. */
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        if (field_22764) renderWidget(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * The stub gives this a default body, while Minecraft's AbstractWidget leaves it abstract for
     * each widget to draw itself.
     */
    protected void renderWidget(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        graphics.widget("button", message.getString(), x, y, width, height, field_22763 ? "" : " inactive");
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return field_22764 && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    @Override
    public boolean mouseClicked(class_11909 event) {
        // The stub checks no mouse button and plays no click sound, while Minecraft's widget
        // accepts only valid buttons and plays a sound before onClick.
        if (!field_22763 || !isMouseOver(event.comp_4798(), event.comp_4799())) return false;
        onClick(event);
        return true;
    }

    protected void onClick(class_11909 event) {
    }
}
