/* Stand-in for Minecraft's GuiEventListener (class_364): what a screen hands the mouse and keyboard to. */
package net.minecraft;

public interface class_364 {
    default boolean mouseClicked(class_11909 event) {
        return false;
    }

    default boolean mouseDragged(class_11909 event, double dx, double dy) {
        return false;
    }

    default boolean mouseReleased(class_11909 event) {
        return false;
    }

    default boolean charTyped(String text) {
        return false;
    }

    default void setFocused(boolean focused) {
    }
}
