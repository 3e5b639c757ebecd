/* Stand-in for Minecraft's Checkbox (class_4286) and its builder. */
package net.minecraft;

import java.util.function.BiConsumer;

public class class_4286 extends class_339 {
    private boolean selected;
    private final BiConsumer<class_4286, Boolean> onValueChange;

    private class_4286(int x, int y, int width, class_2561 message, boolean selected, BiConsumer<class_4286, Boolean> onValueChange) {
        // The height stays 17 whatever the text, so a message wider than maxWidth is not wrapped
        // onto more lines as Minecraft's checkbox does.
        super(x, y, width, 17, message);
        this.selected = selected;
        this.onValueChange = onValueChange;
    }

    /** builder. */
    public static Builder method_54787(class_2561 message, class_327 font) {
        return new Builder(message, font);
    }

    @Override
    protected void onClick(class_11909 event) {
        selected = !selected;
        if (onValueChange != null) onValueChange.accept(this, selected);
    }

    @Override
    protected void renderWidget(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        graphics.widget("checkbox", getMessage().getString(), method_46426(), method_46427(), method_25368(), getHeight(),
                selected ? " checked" : " unchecked");
    }

    public static class Builder {
        private final class_2561 message;
        private final class_327 font;
        private int x;
        private int y;
        private int maxWidth = Integer.MAX_VALUE;
        private boolean selected;
        private BiConsumer<class_4286, Boolean> onValueChange;

        Builder(class_2561 message, class_327 font) {
            this.message = message;
            this.font = font;
        }

        /** pos. */
        public Builder method_54789(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        /** selected. */
        public Builder method_54794(boolean selected) {
            this.selected = selected;
            return this;
        }

        /** maxWidth. */
        public Builder method_61131(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        /** onValueChange. */
        public Builder method_54791(BiConsumer<class_4286, Boolean> onValueChange) {
            this.onValueChange = onValueChange;
            return this;
        }

        /** build. */
        public class_4286 method_54788() {
            int width = Math.min(maxWidth, 17 + 4 + font.method_1727(message.getString()));
            return new class_4286(x, y, width, message, selected, onValueChange);
        }
    }
}
