/* Stand-in for Minecraft's NarratableEntry (class_6379). */
package net.minecraft;

/**
 * Empty here; the real interface declares narration methods.
 */
public interface class_6379 {
}
