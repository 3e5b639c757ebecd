/* Stand-in for Minecraft's ParticleOptions (class_2394): a particle type, by id. */
package net.minecraft;

public interface class_2394 {
    String id();
}
