/* Stand-in for Minecraft's FlyingAnimal (class_1432). */
package net.minecraft;

/**
 * This is empty, unlike vanilla's FlyingAnimal, which declares isFlying.
 */
public interface class_1432 {
}
