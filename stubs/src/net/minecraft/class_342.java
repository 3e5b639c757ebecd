/*
 * Stand-in for Minecraft's EditBox (class_342): a one-line text box. A click focuses it and selects its text,
 * so that what is typed next replaces it.
 */
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private String value = "";
    private class_2561 hint;
    private Consumer<String> responder;
    private int maxLength = 32;
    private boolean selected;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 narration) {
        super(x, y, width, height, narration);
    }

    /** setHint. */
    public void method_47404(class_2561 hint) {
        this.hint = hint;
    }

    /** setValue. */
    public void method_1852(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    /** setResponder. */
    public void method_1863(Consumer<String> responder) {
        this.responder = responder;
    }

    /** setMaxLength. */
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) method_1852(value);
    }

    /** getValue. */
    public String method_1882() {
        return value;
    }

    @Override
    protected void onClick(class_11909 event) {
        selected = true;
    }

    @Override
    public boolean charTyped(String text) {
        // Typing appends to the end or, after a click, replaces the whole text, and focus is never
        // checked, while Minecraft's box inserts at the cursor only when focused and editable.
        method_1852((selected ? "" : value) + text);
        selected = false;
        return true;
    }

    @Override
    protected void renderWidget(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        graphics.widget("editbox", value, method_46426(), method_46427(), method_25368(), getHeight(),
                (value.isEmpty() && hint != null ? " hint \"" + hint.getString() + "\"" : "") + (isFocused() ? " focused" : ""));
    }
}
