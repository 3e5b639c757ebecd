/* Stand-in for Minecraft's Window (class_1041): a 640x360 window at its GUI scale. */
package net.minecraft;

public class class_1041 {
    /** getGuiScaledWidth. */
    public int method_4486() {
        // Fixed here; vanilla's follows the window size and GUI scale.
        return 640;
    }

    /** getGuiScaledHeight. */
    public int method_4502() {
        return 360;
    }
}
