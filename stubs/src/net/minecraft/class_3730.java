/* Stand-in for Minecraft's EntitySpawnReason (class_3730). */
package net.minecraft;

public enum class_3730 {
    /** LOAD. */
    field_52444
}
