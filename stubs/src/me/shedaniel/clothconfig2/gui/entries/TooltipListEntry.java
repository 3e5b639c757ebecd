/* Stand-in for Cloth Config's TooltipListEntry: a row of a config screen, with a label and a tooltip shown on hover. */
package me.shedaniel.clothconfig2.gui.entries;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_6379;

public abstract class TooltipListEntry<T> {
    private final class_2561 fieldName;
    private final Supplier<Optional<class_2561[]>> tooltipSupplier;

    protected TooltipListEntry(class_2561 fieldName, Supplier<Optional<class_2561[]>> tooltipSupplier) {
        this.fieldName = fieldName;
        this.tooltipSupplier = tooltipSupplier;
    }

    public abstract T getValue();

    public abstract Optional<T> getDefaultValue();

    public boolean isEdited() {
        return getDefaultValue().map(value -> !value.equals(getValue())).orElse(false);
    }

    /** Hands the value to its save consumer; an entry without one saves nothing. */
    public void save() {
    }

    public class_2561 getDisplayedFieldName() {
        return fieldName;
    }

    public int getPreferredTextColor() {
        return 0xFFFFFF;
    }

    /** Draws the tooltip while the mouse is over the row. */
    public void render(class_332 context, int index, int y, int x, int entryWidth, int entryHeight,
                       int mouseX, int mouseY, boolean hovered, float delta) {
        if (!hovered) return;
        tooltipSupplier.get().ifPresent(lines -> {
            for (int i = 0; i < lines.length; i++) {
                context.method_27535(class_310.method_1551().field_1772, lines[i], mouseX + 12, mouseY - 12 + i * 10, 0xFFFFFFFF);
            }
        });
    }

    /** children. */
    public abstract List<? extends class_364> method_25396();

    public abstract List<? extends class_6379> narratables();
}
