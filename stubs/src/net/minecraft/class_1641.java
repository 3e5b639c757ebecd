/* Stand-in for Minecraft's ZombieVillager (class_1641). */
package net.minecraft;

public class class_1641 extends VillagerDataHolder {
    public class_1641(class_1299<?> type, class_638 level) {
        super(type, level);
    }
}
