/* Stand-in for Minecraft's AbstractSliderButton (class_357): a value from 0 to 1 set by where the mouse is. */
package net.minecraft;

public abstract class class_357 extends class_339 {
    /** value. */
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        this.field_22753 = value;
    }

    /** updateMessage. */
    protected abstract void method_25346();

    /** applyValue. */
    protected abstract void method_25344();

    @Override
    protected void onClick(class_11909 event) {
        setValueFromMouse(event.comp_4798());
    }

    @Override
    public boolean mouseDragged(class_11909 event, double dx, double dy) {
        setValueFromMouse(event.comp_4798());
        return true;
    }

    private void setValueFromMouse(double mouseX) {
        double old = field_22753;
        field_22753 = Math.clamp((mouseX - (method_46426() + 4)) / (method_25368() - 8), 0.0, 1.0);
        if (old != field_22753) method_25344();
        method_25346();
    }

    @Override
    protected void renderWidget(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Only the message is printed and the handle is not drawn at the value, while Minecraft's
        // slider draws its handle there.
        graphics.widget("slider", getMessage().getString(), method_46426(), method_46427(), method_25368(), getHeight(), "");
    }
}
