/* Stand-in for Cloth Config's config screen: a tab a category, a row an entry, and Cancel and Save. */
package me.shedaniel.clothconfig2.gui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.gui.entries.TooltipListEntry;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class ClothConfigScreen extends class_437 {
    private static final int ROW_HEIGHT = 24;

    private final class_437 parent;
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;
    private ConfigCategory shown;

    public ClothConfigScreen(class_2561 title, class_437 parent, Collection<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = List.copyOf(categories);
        this.savingRunnable = savingRunnable;
        this.shown = this.categories.isEmpty() ? null : this.categories.get(0);
    }

    @Override
    protected void method_25426() {
        int x = 20;
        for (ConfigCategory category : categories) {
            int width = field_22793.method_1727(category.getName().getString()) + 16;
            class_4185 tab = method_37063(class_4185.method_46430(category.getName(), b -> {
                shown = category;
                method_41843();
            }).method_46434(x, 24, width, 20).method_46431());
            tab.field_22763 = category != shown;
            x += width + 4;
        }
        int half = (field_22789 - 48) / 2;
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.cancel"), b -> method_25419())
                .method_46434(16, field_22790 - 26, half, 20).method_46431());
        // Save here has no check that every entry holds valid input, unlike Cloth Config, which
        // disables saving while an entry shows an error.
        method_37063(class_4185.method_46430(class_2561.method_43470("Save"), b -> save())
                .method_46434(32 + half, field_22790 - 26, half, 20).method_46431());
    }

    private void save() {
        categories.forEach(category -> category.getEntries().forEach(TooltipListEntry::save));
        savingRunnable.run();
        field_22787.method_1507(parent);
    }

    @Override
    public void method_25419() {
        // Cancel returns to the parent at once, even with unsaved edits, unlike Cloth Config,
        // which first asks whether to quit without saving.
        field_22787.method_1507(parent);
    }

    @Override
    public List<? extends class_364> children() {
        List<class_364> children = new ArrayList<>(super.children());
        if (shown != null) shown.getEntries().forEach(entry -> children.addAll(entry.method_25396()));
        return children;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        graphics.method_27534(field_22793, field_22785, field_22789 / 2, 8, 0xFFFFFFFF);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        if (shown == null) return;
        int y = 52;
        int width = field_22789 - 40;
        List<TooltipListEntry<?>> entries = shown.getEntries();
        // Rows are stacked down the screen with no scrolling, so entries past the bottom edge are
        // not reachable, unlike Cloth Config's scrolling entry list.
        for (int i = 0; i < entries.size(); i++, y += ROW_HEIGHT) {
            boolean hovered = mouseX >= 20 && mouseX < 20 + width && mouseY >= y && mouseY < y + ROW_HEIGHT;
            entries.get(i).render(graphics, i, y, 20, width, ROW_HEIGHT - 4, mouseX, mouseY, hovered, partialTick);
        }
    }
}
