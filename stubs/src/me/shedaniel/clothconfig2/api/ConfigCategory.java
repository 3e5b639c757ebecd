/* Stand-in for Cloth Config's ConfigCategory: a named tab of entries. */
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.clothconfig2.gui.entries.TooltipListEntry;

import net.minecraft.class_2561;

public final class ConfigCategory {
    private final class_2561 name;
    private final List<TooltipListEntry<?>> entries = new ArrayList<>();

    ConfigCategory(class_2561 name) {
        this.name = name;
    }

    public ConfigCategory addEntry(TooltipListEntry<?> entry) {
        entries.add(entry);
        return this;
    }

    public class_2561 getName() {
        return name;
    }

    public List<TooltipListEntry<?>> getEntries() {
        return entries;
    }
}
