/* Stand-in for Minecraft's DeltaTracker (class_9779). */
package net.minecraft;

public interface class_9779 {
    /** getGameTimeDeltaPartialTick. */
    float method_60637(boolean runsNormally);
}
