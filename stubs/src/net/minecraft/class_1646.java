/* Stand-in for Minecraft's Villager (class_1646). */
package net.minecraft;

public class class_1646 extends VillagerDataHolder {
    public class_1646(class_1299<?> type, class_638 level) {
        super(type, level);
    }
}
