/* Stand-in for Minecraft's ObjectSelectionList (class_4280) and its Entry (class_4281): a scrolling list of selectable rows. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_4280<E extends class_4280.class_4281<E>> extends class_339 {
    /** minecraft. */
    protected final class_310 field_22740;
    private final int itemHeight;
    private final List<E> entries = new ArrayList<>();
    private E selected;
    private double scrollAmount;

    public class_4280(class_310 minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, class_2561.method_43473());
        this.field_22740 = minecraft;
        this.itemHeight = itemHeight;
    }

    /** clearEntries. */
    protected void method_25339() {
        entries.clear();
        selected = null;
    }

    /** addEntry. */
    protected int method_25321(E entry) {
        entries.add(entry);
        return entries.size() - 1;
    }

    /** setSelected. */
    public void method_25313(E entry) {
        selected = entry;
    }

    /** getSelected. */
    public E method_25336() {
        return selected;
    }

    /** getFocused. */
    public class_364 method_25399() {
        return selected;
    }

    /** setScrollAmount. */
    public void method_44382(double amount) {
        scrollAmount = Math.clamp(amount, 0, Math.max(0, entries.size() * itemHeight + 4 - getHeight()));
    }

    /** getRowWidth. */
    public int method_25322() {
        return 220;
    }

    /** scrollBarX. */
    protected int method_65507() {
        return method_55442() - 6;
    }

    /** getRight. */
    public int method_55442() {
        return method_46426() + method_25368();
    }

    /** The rows in view, placed where they are drawn. */
    public List<E> shownEntries() {
        List<E> shown = new ArrayList<>();
        int left = method_46426() + method_25368() / 2 - method_25322() / 2;
        for (int i = 0; i < entries.size(); i++) {
            E entry = entries.get(i);
            entry.x = left;
            entry.y = method_46427() + 4 + i * itemHeight - (int) scrollAmount;
            entry.width = method_25322();
            entry.height = itemHeight - 4;
            // A row counts as shown only if it lies wholly inside the list, so a row cut by the
            // top or bottom edge is neither drawn nor clickable, while Minecraft's list draws such
            // rows clipped.
            if (entry.y >= method_46427() && entry.y + entry.height <= method_46427() + getHeight()) shown.add(entry);
        }
        return shown;
    }

    @Override
    protected void renderWidget(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        graphics.widget("list", "", method_46426(), method_46427(), method_25368(), getHeight(), "");
        for (E entry : shownEntries()) {
            graphics.widget("row", entry.method_37006().getString(), entry.x, entry.y, entry.width, entry.height,
                    entry == selected ? " selected" : "");
            entry.method_25343(graphics, mouseX, mouseY, entry.isMouseOver(mouseX, mouseY), partialTick);
        }
        if (entries.size() * itemHeight + 4 > getHeight()) {
            graphics.fill("scrollbar", method_65507(), method_46427(), method_65507() + 6, method_46427() + getHeight(), 0xFF808080);
        }
    }

    @Override
    public boolean mouseClicked(class_11909 event) {
        if (!isMouseOver(event.comp_4798(), event.comp_4799())) return false;
        for (E entry : shownEntries()) {
            // The click only selects the row under the mouse and never reaches that row's own
            // mouseClicked, which Minecraft's list calls.
            if (entry.isMouseOver(event.comp_4798(), event.comp_4799())) method_25313(entry);
        }
        // True comes back for any click inside the list, even one that hits no row.
        return true;
    }

    public abstract static class class_4281<E extends class_4281<E>> implements class_364 {
        int x;
        int y;
        int width;
        int height;

        /** getX. */
        public int method_46426() {
            return x;
        }

        /** getY. */
        public int method_46427() {
            return y;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        boolean isMouseOver(double mouseX, double mouseY) {
            return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
        }

        /** renderContent. */
        public abstract void method_25343(class_332 graphics, int mouseX, int mouseY, boolean hovered, float partialTick);

        /** getNarration. */
        public abstract class_2561 method_37006();
    }
}
