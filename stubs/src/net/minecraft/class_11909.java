/* Stand-in for Minecraft's MouseButtonEvent (class_11909): where a mouse button acted. */
package net.minecraft;

public record class_11909(double comp_4798, double comp_4799, int button) {
}
