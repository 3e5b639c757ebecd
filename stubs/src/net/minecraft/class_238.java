/* Stand-in for Minecraft's AABB (class_238): an axis-aligned box. */
package net.minecraft;

public record class_238(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    /** getXsize. */
    public double method_17939() {
        return maxX - minX;
    }

    /** getYsize. */
    public double method_17940() {
        return maxY - minY;
    }

    /** getZsize. */
    public double method_17941() {
        return maxZ - minZ;
    }
}
