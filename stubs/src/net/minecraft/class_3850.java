/* Stand-in for Minecraft's VillagerData (class_3850): a villager's profession and level. */
package net.minecraft;

/**
 * No villager type here; Minecraft's VillagerData also holds one.
 */
public record class_3850(class_6880<class_3852> profession, int comp_3522) {
    /** A new villager's data: no profession, level 1. */
    public static class_3850 initial() {
        class_2378<class_3852> professions = RegistryAccess.VANILLA.method_30530(class_7924.field_41234);
        return new class_3850(professions.method_46746(class_5321.method_29179(class_7924.field_41234,
                class_2960.method_60655("minecraft", "none"))).orElseThrow(), 1);
    }

    /** withProfession. */
    public class_3850 method_16921(class_6880<class_3852> newProfession) {
        return new class_3850(newProfession, comp_3522);
    }

    /** withLevel. */
    public class_3850 method_16920(int level) {
        return new class_3850(profession, level);
    }

    @Override
    public String toString() {
        return "profession=" + profession + " level=" + comp_3522;
    }
}
