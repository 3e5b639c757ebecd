/* Stand-in for Minecraft's GuiEntityRenderState (class_11252): an entity drawn into a box of the GUI. */
package net.minecraft;

public record class_11252(class_10017 comp_4134, float scale, int x0, int y0, int x1, int y1) {
}
