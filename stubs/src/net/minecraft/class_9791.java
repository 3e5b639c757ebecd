/* Stand-in for Minecraft's EitherHolder (class_9791): here always a holder. */
package net.minecraft;

public record class_9791<T>(class_6880<T> holder) {
    @Override
    public String toString() {
        return holder.toString();
    }
}
