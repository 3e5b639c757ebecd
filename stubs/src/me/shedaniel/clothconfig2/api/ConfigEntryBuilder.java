/* Stand-in for Cloth Config's ConfigEntryBuilder: starts an entry of each kind the mod uses. */
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;

import net.minecraft.class_2561;

public final class ConfigEntryBuilder {
    ConfigEntryBuilder() {
    }

    public FieldBuilder<Boolean> startBooleanToggle(class_2561 name, boolean value) {
        return new FieldBuilder<>(FieldBuilder.Kind.TOGGLE, name, value, Boolean::parseBoolean, String::valueOf);
    }

    public FieldBuilder<String> startStrField(class_2561 name, String value) {
        return new FieldBuilder<>(FieldBuilder.Kind.TEXT, name, value, text -> text, text -> text);
    }

    public FieldBuilder<Float> startFloatField(class_2561 name, float value) {
        return new FieldBuilder<>(FieldBuilder.Kind.TEXT, name, value, text -> Float.parseFloat(text.trim()), String::valueOf);
    }

    public FieldBuilder<Integer> startIntField(class_2561 name, int value) {
        return new FieldBuilder<>(FieldBuilder.Kind.TEXT, name, value, text -> Integer.parseInt(text.trim()), String::valueOf);
    }

    public FieldBuilder<Integer> startIntSlider(class_2561 name, int value, int min, int max) {
        return new FieldBuilder<>(FieldBuilder.Kind.SLIDER, name, value, text -> Integer.parseInt(text.trim()), String::valueOf)
                .setMin(min).setMax(max);
    }

    public <E extends Enum<E>> FieldBuilder<E> startEnumSelector(class_2561 name, Class<E> type, E value) {
        return new FieldBuilder<>(FieldBuilder.Kind.ENUM, name, value, text -> Enum.valueOf(type, text), Enum::name)
                .setOptions(type.getEnumConstants());
    }

    /**
     * Lists are edited here as one text box of items separated by commas, unlike Cloth Config,
     * which gives each item of a list entry its own cell with buttons to add and remove items.
     */
    public FieldBuilder<List<Integer>> startIntList(class_2561 name, List<Integer> value) {
        return new FieldBuilder<>(FieldBuilder.Kind.TEXT, name, value,
                text -> parseList(text, Integer::valueOf), ConfigEntryBuilder::joinList);
    }

    public FieldBuilder<List<String>> startStrList(class_2561 name, List<String> value) {
        return new FieldBuilder<>(FieldBuilder.Kind.TEXT, name, value,
                text -> parseList(text, item -> item), ConfigEntryBuilder::joinList);
    }

    /** A list is edited as its items separated by commas. */
    private static <T> List<T> parseList(String text, Function<String, T> parseItem) {
        List<T> items = new ArrayList<>();
        Arrays.stream(text.split(",")).map(String::trim).filter(item -> !item.isEmpty()).forEach(item -> items.add(parseItem.apply(item)));
        return items;
    }

    private static String joinList(List<?> items) {
        return String.join(", ", items.stream().map(String::valueOf).toList());
    }
}
