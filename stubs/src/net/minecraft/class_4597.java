/* Stand-in for Minecraft's MultiBufferSource (class_4597) and its BufferSource (class_4598): nothing is drawn to a real buffer here. */
package net.minecraft;

public interface class_4597 {
    class class_4598 {
    }
}
