/* Stand-in for Minecraft's PoseStack (class_4587): nothing is drawn to a real buffer here. */
package net.minecraft;

public class class_4587 {
}
