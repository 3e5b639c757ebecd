/* Stand-in for Minecraft's SoundEngine (class_1140), here only for its PlayResult (class_11518). */
package net.minecraft;

public class class_1140 {
    public enum class_11518 {
        STARTED,
        /** NOT_STARTED. */
        field_60956
    }
}
