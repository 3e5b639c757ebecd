/* Stand-in for Minecraft's VillagerProfession (class_3852). */
package net.minecraft;

public record class_3852(String name) {
}
