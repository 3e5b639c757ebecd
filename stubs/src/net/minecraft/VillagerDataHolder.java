/* Stand-in for Minecraft's VillagerDataHolder: a mob with VillagerData (villagers and zombie villagers). */
package net.minecraft;

public abstract class VillagerDataHolder extends class_1309 {
    private class_3850 villagerData = class_3850.initial();

    protected VillagerDataHolder(class_1299<?> type, class_638 level) {
        super(type, level, class_9334.field_56145);
    }

    /** getVillagerData. */
    public class_3850 method_7231() {
        return villagerData;
    }

    /** setVillagerData. */
    public void method_7195(class_3850 data) {
        villagerData = data;
    }

    @Override
    public String shows() {
        return super.shows() + " " + villagerData;
    }
}
