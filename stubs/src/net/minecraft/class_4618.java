/* Stand-in for Minecraft's OutlineBufferSource (class_4618): nothing is drawn to a real buffer here. */
package net.minecraft;

public class class_4618 {
}
