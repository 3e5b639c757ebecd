/* Stand-in for Minecraft's SoundInstance (class_1113): a sound event, by id. */
package net.minecraft;

public interface class_1113 {
    String id();
}
