/*
 * Renders a config row whose only control is a fixed-width button that runs the supplied action
 * when pressed. The constructor builds the button at the origin. Each render pass draws the label
 * at the row's left, then moves the button to the row's right edge before drawing it, so the
 * button always follows the current row position. One single-button list serves both the input and
 * the narration lookups.
 */
package dev.valsano.config;

import java.util.List;
import java.util.Optional;

import me.shedaniel.clothconfig2.gui.entries.TooltipListEntry;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_6379;

/**
 * A full-width row with a left-aligned label and a single button. It holds no value:
 * {@code getValue} returns {@code null} and it is never edited.
 */
@Environment(EnvType.CLIENT)
final class TriggerButtonEntry extends TooltipListEntry<Object> {
    /**
     * Button width in pixels. Render subtracts it from the right edge, so a 300-wide row at x=10
     * puts the button at x=160.
     */
    private static final int CONTROL_WIDTH = 150;

    private final class_4185 button;
    private final List<class_339> widgets;

    TriggerButtonEntry(class_2561 fieldName, class_2561 buttonLabel, Runnable action, class_2561 tooltip) {
        // A null tooltip maps to an empty Optional, so the row then shows no tooltip.
        super(fieldName, () -> Optional.ofNullable(tooltip).map(t -> new class_2561[]{t}));
        this.button = class_4185.method_46430(buttonLabel, b -> action.run())
                .method_46434(0, 0, CONTROL_WIDTH, 20)
                .method_46431();
        this.widgets = List.of(this.button);
    }

    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public Optional<Object> getDefaultValue() {
        return Optional.empty();
    }

    @Override
    public boolean isEdited() {
        return false;
    }

    @Override
    public void render(class_332 context, int index, int y, int x, int entryWidth, int entryHeight,
                       int mouseX, int mouseY, boolean hovered, float delta) {
        super.render(context, index, y, x, entryWidth, entryHeight, mouseX, mouseY, hovered, delta);

        // ORing in 0xFF000000 forces full alpha, so a preferred color with zero alpha bits still
        // draws opaque.
        context.method_27535(class_310.method_1551().field_1772, getDisplayedFieldName(), x, y + 6,
                0xFF000000 | getPreferredTextColor());

        button.method_46421(x + entryWidth - CONTROL_WIDTH);
        button.method_46419(y);
        button.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public List<? extends class_364> method_25396() {
        return widgets;
    }

    @Override
    public List<? extends class_6379> narratables() {
        return widgets;
    }
}
