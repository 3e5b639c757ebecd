/* Stand-in for Minecraft's RenderType (class_1921): nothing is drawn to a real buffer here. */
package net.minecraft;

public class class_1921 {
}
