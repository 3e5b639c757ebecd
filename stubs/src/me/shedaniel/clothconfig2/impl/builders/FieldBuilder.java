/*
 * Stand-in for Cloth Config's field builders, one for every kind of entry: a value edited by a control
 * (a toggle, a text or number field, an enum cycler or a slider), handed to its save consumer on Save.
 */
package me.shedaniel.clothconfig2.impl.builders;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import me.shedaniel.clothconfig2.gui.entries.TooltipListEntry;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_6379;

public final class FieldBuilder<T> {
    public enum Kind { TOGGLE, TEXT, ENUM, SLIDER }

    private final Kind kind;
    private final class_2561 name;
    private final T value;
    private final Function<String, T> parse;
    private final Function<T, String> format;
    private T defaultValue;
    private class_2561[] tooltip;
    private Consumer<T> saveConsumer = v -> { };
    private T min;
    private T max;
    private T[] options;
    private Function<Enum, class_2561> enumNameProvider = e -> class_2561.method_43470(e.name());

    public FieldBuilder(Kind kind, class_2561 name, T value, Function<String, T> parse, Function<T, String> format) {
        this.kind = kind;
        this.name = name;
        this.value = value;
        this.parse = parse;
        this.format = format;
    }

    public FieldBuilder<T> setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public FieldBuilder<T> setTooltip(class_2561... tooltip) {
        this.tooltip = tooltip;
        return this;
    }

    public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public FieldBuilder<T> setMin(T min) {
        this.min = min;
        return this;
    }

    public FieldBuilder<T> setMax(T max) {
        this.max = max;
        return this;
    }

    @SafeVarargs
    public final FieldBuilder<T> setOptions(T... options) {
        this.options = options;
        return this;
    }

    public FieldBuilder<T> setEnumNameProvider(Function<Enum, class_2561> enumNameProvider) {
        this.enumNameProvider = enumNameProvider;
        return this;
    }

    public TooltipListEntry<T> build() {
        return new Entry();
    }

    /** The entry: its label, and on the right the control that edits it. */
    private final class Entry extends TooltipListEntry<T> {
        private T current = value;
        private final class_339 control;

        Entry() {
            super(name, () -> Optional.ofNullable(tooltip));
            control = switch (kind) {
                case TOGGLE, ENUM -> class_4185.method_46430(label(), b -> {
                    current = next();
                    b.method_25355(label());
                }).method_46434(0, 0, 150, 20).method_46431();
                case SLIDER -> new Slider();
                case TEXT -> {
                    class_342 box = new class_342(class_310.method_1551().field_1772, 0, 0, 150, 20, name);
                    box.method_1880(256);
                    box.method_1852(format.apply(value));
                    box.method_1863(text -> {
                        try {
                            // Text that does not parse is ignored and the last value read is kept,
                            // and a number outside min or max is clamped to it; Cloth Config
                            // instead shows an error on the entry and blocks saving.
                            current = clamp(parse.apply(text));
                        } catch (IllegalArgumentException unreadable) {
                            // An unreadable number keeps the last one read.
                        }
                    });
                    yield box;
                }
            };
        }

        @SuppressWarnings("unchecked")
        private T next() {
            if (kind == Kind.TOGGLE) return (T) Boolean.valueOf(!(Boolean) current);
            for (int i = 0; i < options.length; i++) {
                if (options[i] == current) return options[(i + 1) % options.length];
            }
            return options[0];
        }

        private class_2561 label() {
            if (kind == Kind.ENUM) return enumNameProvider.apply((Enum) current);
            // The toggle's label is a fixed Yes or No here, where Cloth Config uses translated,
            // coloured text.
            return class_2561.method_43470((Boolean) current ? "Yes" : "No");
        }

        @SuppressWarnings("unchecked")
        private T clamp(T read) {
            if (min != null && ((Comparable<T>) read).compareTo(min) < 0) return min;
            if (max != null && ((Comparable<T>) read).compareTo(max) > 0) return max;
            return read;
        }

        @Override
        public T getValue() {
            return current;
        }

        @Override
        public Optional<T> getDefaultValue() {
            // The default only feeds isEdited here; Cloth Config also draws a reset button beside
            // each entry that puts this default back.
            return Optional.ofNullable(defaultValue);
        }

        @Override
        public void save() {
            saveConsumer.accept(current);
        }

        @Override
        public void render(class_332 context, int index, int y, int x, int entryWidth, int entryHeight,
                           int mouseX, int mouseY, boolean hovered, float delta) {
            super.render(context, index, y, x, entryWidth, entryHeight, mouseX, mouseY, hovered, delta);
            context.method_27535(class_310.method_1551().field_1772, getDisplayedFieldName(), x, y + 6, getPreferredTextColor());
            control.method_46421(x + entryWidth - 150);
            control.method_46419(y);
            control.method_25394(context, mouseX, mouseY, delta);
        }

        @Override
        public List<? extends class_364> method_25396() {
            return List.of(control);
        }

        @Override
        public List<? extends class_6379> narratables() {
            return List.of(control);
        }

        /** The slider of an int between min and max. */
        private final class Slider extends class_357 {
            Slider() {
                super(0, 0, 150, 20, class_2561.method_43473(),
                        ((Integer) value - (Integer) min) / (double) ((Integer) max - (Integer) min));
                method_25346();
            }

            @SuppressWarnings("unchecked")
            private T read() {
                return (T) Integer.valueOf((int) Math.round((Integer) min + field_22753 * ((Integer) max - (Integer) min)));
            }

            @Override
            protected void method_25346() {
                method_25355(class_2561.method_43470(format.apply(read())));
            }

            @Override
            protected void method_25344() {
                current = read();
            }
        }
    }
}
