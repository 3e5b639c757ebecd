/* Stand-in for Minecraft's DataComponents (class_9334): the components the mod sets on a stack. */
package net.minecraft;

public final class class_9334 {
    public static final class_9331<class_2561> field_49631 = new class_9331<>("custom_name");
    public static final class_9331<class_1453.class_7989> field_56150 = new class_9331<>("parrot/variant");
    public static final class_9331<class_4019.class_4039> field_56148 = new class_9331<>("fox/variant");
    public static final class_9331<class_1463.class_7990> field_56134 = new class_9331<>("rabbit/variant");
    public static final class_9331<class_5762.class_5767> field_56140 = new class_9331<>("axolotl/variant");
    public static final class_9331<class_1438.class_4053> field_56133 = new class_9331<>("mooshroom/variant");
    public static final class_9331<class_1501.class_7993> field_56139 = new class_9331<>("llama/variant");
    /**
     * Cat, cow, pig, frog, wolf and villager variants all share one MobVariant type here;
     * Minecraft gives each its own variant class.
     */
    public static final class_9331<class_6880<MobVariant>> field_56141 = new class_9331<>("cat/variant");
    public static final class_9331<class_9791<MobVariant>> field_56595 = new class_9331<>("chicken/variant");
    public static final class_9331<class_6880<MobVariant>> field_56508 = new class_9331<>("cow/variant");
    public static final class_9331<class_6880<MobVariant>> field_56135 = new class_9331<>("pig/variant");
    public static final class_9331<class_6880<MobVariant>> field_56136 = new class_9331<>("frog/variant");
    public static final class_9331<class_6880<MobVariant>> field_56146 = new class_9331<>("wolf/variant");
    public static final class_9331<class_6880<MobVariant>> field_56145 = new class_9331<>("villager/variant");

    private class_9334() {
    }
}
