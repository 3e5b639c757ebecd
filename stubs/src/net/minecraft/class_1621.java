/* Stand-in for Minecraft's Slime (class_1621): stretched by a jump, squashed on landing. */
package net.minecraft;

public class class_1621 extends class_1309 {
    /** squish. */
    public float field_7389;

    public class_1621(class_1299<?> type, class_638 level) {
        super(type, level);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        field_7389 *= 0.6f;
    }

    @Override
    public String shows() {
        return super.shows() + (Math.abs(field_7389) > 0.01f ? String.format(" squish=%.2f", field_7389) : "");
    }
}
