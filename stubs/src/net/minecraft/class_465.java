/* Stand-in for Minecraft's AbstractContainerScreen (class_465): a menu's panel with its slots. */
package net.minecraft;

public abstract class class_465<T extends AbstractContainerMenu> extends class_437 {
    /** leftPos. */
    protected int field_2776;
    /** topPos. */
    protected int field_2800;
    /**
     * These sizes are final here, so a subclass cannot change them as it can in Minecraft's
     * screen.
     */
    protected final int imageWidth = 176;
    protected final int imageHeight = 166;
    private final T menu;

    protected class_465(T menu, class_2561 title) {
        super(title);
        this.menu = menu;
    }

    /** getMenu. */
    public T method_17577() {
        return menu;
    }

    @Override
    protected void method_25426() {
        field_2776 = (field_22789 - imageWidth) / 2;
        field_2800 = (field_22790 - imageHeight) / 2;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Only the panel fill, the widgets and the slot stacks are drawn, while Minecraft's screen
        // also draws labels, the hovered slot's highlight, the carried stack and tooltips.
        graphics.fill("panel", field_2776, field_2800, field_2776 + imageWidth, field_2800 + imageHeight, 0xFFC6C6C6);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        graphics.method_51448().pushMatrix();
        graphics.method_51448().translate(field_2776, field_2800);
        for (class_1735 slot : menu.field_7761) {
            method_2385(graphics, slot, mouseX, mouseY);
        }
        graphics.method_51448().popMatrix();
    }

    /** renderSlot: the slot's stack, drawn in the panel's pose. */
    protected void method_2385(class_332 graphics, class_1735 slot, int mouseX, int mouseY) {
        graphics.method_51427(slot.method_7677(), slot.field_7873, slot.field_7872);
        graphics.method_51431(field_22793, slot.method_7677(), slot.field_7873, slot.field_7872);
    }
}
