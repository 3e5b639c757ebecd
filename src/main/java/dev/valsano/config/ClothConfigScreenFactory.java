/*
 * Builds a Cloth Config screen directly over the live FriendConfig. Each entry starts from the
 * current field value and writes back through its save consumer. On save, the runnable sanitizes
 * the config, writes it out and resyncs the friends in that order. The appearance entries edit
 * only the first tray slot, mobs[0], and leave the other slots alone. Trigger buttons fire their
 * event as soon as they are pressed, separately from saving.
 */
package dev.valsano.config;

import dev.valsano.core.EventTrigger;
import dev.valsano.core.FriendManager;

import java.util.ArrayList;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_437;

/**
 * Builds the Cloth Config screen. Separated so Cloth's classes are only referenced
 * when this screen is built.
 */
@Environment(EnvType.CLIENT)
public final class ClothConfigScreenFactory {

    /**
     * The private constructor keeps this class static-only.
     */
    private ClothConfigScreenFactory() {
    }

    public static class_437 create(class_437 parent) {
        var config = ConfigIO.get();
        // This assumes the tray holds at least one entry, which FriendConfig.sanitize guarantees;
        // on an empty list, get(0) throws. The same MobSpec object is captured by the appearance
        // save consumers below.
        MobSpec firstMob = config.mobs.get(0);
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(class_2561.method_43471("config.screen_friend.title"))
                .setSavingRunnable(() -> {
                    // Sanitizing here fixes any cross-field conflicts that the single-field limits
                    // allow. For example, a min of 60 and a max of 30 become a max of clamp(30,
                    // 60, 3600) = 60.
                    config.sanitize();
                    // The config is saved after sanitizing, so the values written out are the
                    // corrected ones.
                    ConfigIO.save(config);
                    // Friends are resynced last so they pick up the saved, sanitized tray.
                    FriendManager.syncWithConfig();
                });
        ConfigEntryBuilder entries = builder.entryBuilder();

        // --- appearance --- (mirrors the first live puppet slot)
        ConfigCategory general = builder.getOrCreateCategory(class_2561.method_43471("config.screen_friend.general"));
        general.addEntry(entries.startBooleanToggle(class_2561.method_43471("config.screen_friend.enabled"), config.enabled)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43471("config.screen_friend.enabled.tooltip"))
                .setSaveConsumer(v -> config.enabled = v)
                .build());
        general.addEntry(entries.startStrField(class_2561.method_43471("config.screen_friend.mobModel"), firstMob.mobModel)
                .setDefaultValue("minecraft:allay")
                .setTooltip(class_2561.method_43471("config.screen_friend.mobModel.tooltip"))
                .setSaveConsumer(v -> firstMob.mobModel = v)
                .build());
        general.addEntry(entries.startStrField(class_2561.method_43471("config.screen_friend.variant"), firstMob.variant)
                .setDefaultValue("")
                .setTooltip(class_2561.method_43471("config.screen_friend.variant.tooltip"))
                .setSaveConsumer(v -> firstMob.variant = v)
                .build());
        // The field limits of 8 to 120 match the clamp in MobSpec.sanitize, so a valid entry
        // survives saving unchanged.
        general.addEntry(entries.startFloatField(class_2561.method_43471("config.screen_friend.scale"), firstMob.scale)
                .setDefaultValue(28f).setMin(8f).setMax(120f)
                .setTooltip(class_2561.method_43471("config.screen_friend.scale.tooltip"))
                .setSaveConsumer(v -> firstMob.scale = v)
                .build());
        general.addEntry(entries.startBooleanToggle(class_2561.method_43471("config.screen_friend.showParticles"), config.showParticles)
                .setDefaultValue(true)
                .setSaveConsumer(v -> config.showParticles = v)
                .build());
        // Each enum label is built from the constant name. For example, MENACE maps to the key
        // aggressiveness.screen_friend.MENACE.
        general.addEntry(entries.startEnumSelector(class_2561.method_43471("config.screen_friend.aggressiveness"),
                        FriendConfig.Aggressiveness.class, config.aggressiveness)
                .setDefaultValue(FriendConfig.Aggressiveness.ANNOYING)
                .setEnumNameProvider(v -> class_2561.method_43471("aggressiveness.screen_friend." + v.name()))
                .setTooltip(class_2561.method_43471("config.screen_friend.aggressiveness.tooltip"))
                .setSaveConsumer(v -> config.aggressiveness = v)
                .build());

        // --- what it's allowed to touch ---
        ConfigCategory mischief = builder.getOrCreateCategory(class_2561.method_43471("config.screen_friend.mischief"));
        mischief.addEntry(entries.startBooleanToggle(class_2561.method_43471("config.screen_friend.canMoveHudBars"), config.canMoveHudBars)
                .setDefaultValue(true)
                .setSaveConsumer(v -> config.canMoveHudBars = v)
                .build());
        mischief.addEntry(entries.startBooleanToggle(class_2561.method_43471("config.screen_friend.canStealItems"), config.canStealItems)
                .setDefaultValue(true)
                .setSaveConsumer(v -> config.canStealItems = v)
                .build());
        mischief.addEntry(entries.startBooleanToggle(class_2561.method_43471("config.screen_friend.canDragHotbar"), config.canDragHotbar)
                .setDefaultValue(true)
                .setSaveConsumer(v -> config.canDragHotbar = v)
                .build());
        // Each seconds field is limited to 1..3600 on its own. That min does not exceed max is
        // enforced only by sanitize on save.
        mischief.addEntry(entries.startIntField(class_2561.method_43471("config.screen_friend.mischiefMinSeconds"), config.mischiefMinSeconds)
                .setDefaultValue(20).setMin(1).setMax(3600)
                .setSaveConsumer(v -> config.mischiefMinSeconds = v)
                .build());
        mischief.addEntry(entries.startIntField(class_2561.method_43471("config.screen_friend.mischiefMaxSeconds"), config.mischiefMaxSeconds)
                .setDefaultValue(90).setMin(1).setMax(3600)
                .setSaveConsumer(v -> config.mischiefMaxSeconds = v)
                .build());
        mischief.addEntry(entries.startIntField(class_2561.method_43471("config.screen_friend.hudReturnSeconds"), config.hudReturnSeconds)
                .setDefaultValue(15).setMin(1).setMax(3600)
                .setSaveConsumer(v -> config.hudReturnSeconds = v)
                .build());
        mischief.addEntry(entries.startIntField(class_2561.method_43471("config.screen_friend.hotbarReturnSeconds"), config.hotbarReturnSeconds)
                .setDefaultValue(10).setMin(1).setMax(3600)
                .setSaveConsumer(v -> config.hotbarReturnSeconds = v)
                .build());

        // --- what it's allowed to get up to ---
        ConfigCategory events = builder.getOrCreateCategory(class_2561.method_43471("config.screen_friend.events"));
        // Both chance sliders run from 0 to 100, matching the clamp in FriendConfig.sanitize, and
        // their defaults match the field defaults.
        events.addEntry(entries.startIntSlider(class_2561.method_43471("config.screen_friend.sitChancePercent"),
                        config.sitChancePercent, 0, 100).setDefaultValue(22)
                .setTooltip(class_2561.method_43471("config.screen_friend.sitChancePercent.tooltip"))
                .setSaveConsumer(v -> config.sitChancePercent = v)
                .build());
        events.addEntry(entries.startIntSlider(class_2561.method_43471("config.screen_friend.roostChancePercent"),
                        config.roostChancePercent, 0, 100).setDefaultValue(15)
                .setTooltip(class_2561.method_43471("config.screen_friend.roostChancePercent.tooltip"))
                .setSaveConsumer(v -> config.roostChancePercent = v)
                .build());

        // One-shot trigger buttons.
        events.addEntry(trigger("sit", EventTrigger.SIT));
        // These buttons call EventTrigger.request when pressed, whether or not the screen is later
        // saved.
        events.addEntry(trigger("roost", EventTrigger.ROOST));
        events.addEntry(trigger("moveHudBar", EventTrigger.MOVE_HUD_BAR));
        events.addEntry(trigger("stealItem", EventTrigger.STEAL_ITEM));
        events.addEntry(trigger("dragHotbar", EventTrigger.DRAG_HOTBAR));

        // --- items it pays proper respect to ---
        ConfigCategory protection = builder.getOrCreateCategory(class_2561.method_43471("config.screen_friend.protection"));
        // The save consumer replaces the whole protectedSlots list with the edited one. Duplicates
        // and slot numbers outside the hotbar are not filtered here or by sanitize.
        protection.addEntry(entries.startIntList(class_2561.method_43471("config.screen_friend.protectedSlots"), config.protectedSlots)
                .setDefaultValue(new ArrayList<>())
                .setSaveConsumer(v -> config.protectedSlots = v)
                .build());
        // Blacklist entries are kept as raw strings. Neither this entry nor sanitize checks that
        // they are valid item ids.
        protection.addEntry(entries.startStrList(class_2561.method_43471("config.screen_friend.itemBlacklist"), config.itemBlacklist)
                .setDefaultValue(new ArrayList<>())
                .setSaveConsumer(v -> config.itemBlacklist = v)
                .build());
        protection.addEntry(entries.startBooleanToggle(class_2561.method_43471("config.screen_friend.protectNamedItems"), config.protectNamedItems)
                .setDefaultValue(true)
                .setSaveConsumer(v -> config.protectNamedItems = v)
                .build());

        // Entries are not written back until the user saves; closing the screen any other way
        // leaves the config unchanged.
        return builder.build();
    }

    /** A button that requests the given {@link EventTrigger}. */
    private static TriggerButtonEntry trigger(String key, EventTrigger trigger) {
        // For example, the key sit gives the label key config.screen_friend.trigger.sit and the
        // tooltip key config.screen_friend.trigger.sit.tooltip.
        String base = "config.screen_friend.trigger." + key;
        // Every trigger shares one button caption key and differs only in its label, action and
        // tooltip.
        return new TriggerButtonEntry(
                class_2561.method_43471(base),
                class_2561.method_43471("config.screen_friend.trigger.button"),
                () -> EventTrigger.request(trigger),
                class_2561.method_43471(base + ".tooltip"));
    }
}
