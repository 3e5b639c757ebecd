/*
 * Edits the friend scene on working copies: the constructor copies each configured MobSpec and the
 * global behaviour flags, and widgets change only those copies. editedMob() is the one access
 * point for the shown friend, so every per-friend widget follows editIndex. method_25426 rebuilds
 * every widget, and tab, page and preset actions trigger it through method_41843. Variant,
 * profession and pack-variant choices come from the preview entity and are cached per mob model
 * id. Preset save and delete write the config to disk at once, while the scene reaches config.mobs
 * only in saveAndClose, which copies, sanitizes, saves and resyncs the puppets; cancel writes
 * nothing.
 */
package dev.valsano.screen;

import dev.valsano.compat.PuppetRenderGuard;
import dev.valsano.config.ClothConfigScreenFactory;
import dev.valsano.config.ConfigIO;
import dev.valsano.config.FriendConfig;
import dev.valsano.config.MobSpec;
import dev.valsano.core.FriendManager;
import dev.valsano.core.MobPuppet;
import dev.valsano.core.MobVariants;
import dev.valsano.core.PackVariants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_364;
import net.minecraft.class_3730;
import net.minecraft.class_4185;
import net.minecraft.class_4280;
import net.minecraft.class_4286;
import net.minecraft.class_437;
import net.minecraft.class_490;
import net.minecraft.class_7923;

import org.jspecify.annotations.Nullable;

/**
 * The editor GUI - work on SEVERAL friends at once:
 * <ul>
 *   <li>the tab row ({@code 1 2 3 … +}) at the top of the form switches between
 *       friends, and {@code +} adds another one (up to {@code 1000}) - the screen
 *       shows one friend at a time, so settings never get tangled up;</li>
 *   <li>the searchable mob list on the left picks the model;</li>
 *   <li>the variant / pack-variant / profession / name row and the scale
 *       apply to the shown friend; aggressiveness and the interaction toggles
 *       apply to the whole scene.</li>
 * </ul>
 * The preset row captures the whole scene (all friends) and swaps it back in a
 * click. Done saves the whole scene to the config and rebuilds the puppets.
 */
@Environment(EnvType.CLIENT)
public class FriendCustomizeScreen extends class_437 {
    /**
     * Static cache shared by every instance of this screen. It stays null until the type list is
     * first built with a world loaded, and nothing resets it afterwards.
     */
    private static List<class_1299<?>> livingTypes;

    /**
     * Screen shown again by Done, Cancel and method_25419.
     */
    private final class_437 parent;
    /**
     * Live config object from ConfigIO. Presets are changed on it directly, but mobs and flags
     * change only in saveAndClose.
     */
    private final FriendConfig config;

    // ── the whole scene being edited ──
    private final List<MobSpec> sceneMobs = new ArrayList<>();
    /**
     * Index into sceneMobs. It can fall out of range after a removal or a preset load, so
     * editedMob() clamps it before each use.
     */
    private int editIndex;
    /** Page of friend tabs shown when the scene has more of them than fit a row. */
    private int scenePage;

    // Global behaviour - applies to the whole scene, not per friend.
    private FriendConfig.Aggressiveness aggressiveness;
    /**
     * These flags and aggressiveness are copies of the config values and are written back only by
     * saveAndClose.
     */
    private boolean canMoveHudBars;
    private boolean canStealItems;
    private boolean canDragHotbar;

    // ── scene presets ──
    private String presetNameText = "";
    /**
     * Key into config.presets for the highlighted row. Null means no selection, and then load and
     * delete do nothing.
     */
    private String selectedPresetName;
    private PresetList presetList;
    /**
     * Top and bottom of the preset list, stored so the render pass can centre the "no presets"
     * text in that gap.
     */
    private int presetListTop;
    private int presetListBottom;

    // ── mob picker ──
    private class_1299<?> selectedType;
    private class_342 search;
    /**
     * Search text kept outside the widget so it survives a widget rebuild.
     */
    private String searchText = "";
    private MobList mobList;

    // ── variant row ──
    private class_4185 variantButton;
    private List<String> variantIds;
    /**
     * Mob model id that variantIds was computed for. Friends sharing a model reuse the cached
     * list.
     */
    private String variantIdsFor;

    // ── datapack variants (textures) and the optional name ──
    private class_4185 packButton;
    private class_4185 professionButton;
    private List<String> professionIds;
    /**
     * Same per-model caching as the variant list, but for villager-style professions.
     */
    private String professionIdsFor;
    private class_342 nameBox;
    private List<PackVariants.Variant> packVariants;
    /**
     * Model id that the packVariants cache belongs to.
     */
    private String packVariantsFor;

    // ── preview ──
    private MobPuppet previewPuppet;
    /**
     * puppetKey of the spec the preview was built from. A different key makes previewEntity build
     * a new puppet.
     */
    private String previewKey;
    /**
     * Counts ticks between preview hops and resets to 0 at 40.
     */
    private int previewHopTimer;

    public FriendCustomizeScreen(class_437 parent) {
        super(class_2561.method_43471("screen.screen_friend.customize"));
        this.parent = parent;
        this.config = ConfigIO.get();
        // Each spec is copied, so edits never touch config.mobs until Done. An empty config still
        // gets one default friend, which keeps editedMob() valid.
        for (MobSpec spec : config.mobs) this.sceneMobs.add(spec.copy());
        if (this.sceneMobs.isEmpty()) this.sceneMobs.add(new MobSpec());
        this.aggressiveness = config.aggressiveness;
        this.canMoveHudBars = config.canMoveHudBars;
        this.canStealItems = config.canStealItems;
        this.canDragHotbar = config.canDragHotbar;
        // Set before any widget exists, so previewEntity and the type list agree with the first
        // friend from the start.
        this.selectedType = typeOf(editedMob());
    }

    /** The friend currently on display. */
    private MobSpec editedMob() {
        // Math.clamp throws when its minimum exceeds its maximum, so this relies on sceneMobs
        // never being empty.
        editIndex = Math.clamp(editIndex, 0, sceneMobs.size() - 1);
        return sceneMobs.get(editIndex);
    }

    /**
     * How many friend tabs share a row with the trailing {@code +} / {@code −}
     * buttons. Past the available width the row switches to paging, with
     * {@code <} / {@code >} stepping through the tabs.
     */
    private int sceneTabsPerPage() {
        // Worked example at width 480: rightX is 250, and barCells is (480-250-16)/22 = 9 cells of
        // 22 px (20 px button plus a 2 px gap).
        int rightX = field_22789 / 2 + 10;
        int barCells = Math.max(1, (field_22789 - rightX - 16) / 22);
        // the trailing + (when under the cap) and − (when more than one)
        int reserved = (sceneMobs.size() < FriendConfig.MAX_MOBS ? 1 : 0) + (sceneMobs.size() > 1 ? 1 : 0);
        // With 3 friends, reserved is 2 and plainCapacity is 7, so all tabs fit. With 12 friends
        // the row pages, showing 9-2-2 = 5 tabs per page.
        int plainCapacity = Math.max(1, barCells - reserved);
        if (sceneMobs.size() <= plainCapacity) return plainCapacity;
        return Math.max(1, barCells - reserved - 2); // leave room for < >
    }

    private static class_1299<?> typeOf(MobSpec spec) {
        // A mobModel that doesn't resolve to a registered type falls back to
        // class_1299.field_38384.
        return class_1299.method_5898(spec.mobModel).orElse(class_1299.field_38384);
    }

    @Override
    protected void method_25426() {
        // Rebuilt from scratch on every method_41843 call. State that must outlive a rebuild
        // (search text, preset name, page, editIndex) lives in fields, not in widgets.
        int leftX = 16;
        // The left column is capped at 150 px. At width 300 it shrinks to 300/2-26 = 124.
        int leftWidth = Math.min(150, field_22789 / 2 - 26);
        int rightX = field_22789 / 2 + 10;
        int rightWidth = field_22789 - rightX - 16;

        // Re-read because a tab switch or preset load may have changed which friend is shown.
        this.selectedType = typeOf(editedMob());

        this.search = new class_342(this.field_22793, leftX, 32, leftWidth, 18,
                class_2561.method_43471("screen.screen_friend.search"));
        this.search.method_47404(class_2561.method_43471("screen.screen_friend.search"));
        this.search.method_1852(this.searchText);
        // The responder is attached after the initial text is set. refillList runs explicitly once
        // mobList exists below.
        this.search.method_1863(text -> { this.searchText = text; refillList(); });
        method_37063(this.search);

        // Bottom anchored pieces first - the list fills whatever is left.
        int bottomButtonsY = this.field_22790 - 26;
        // Example at height 240: buttons sit at 214, preset actions at 192, the preset name at
        // 114, and the preset list spans 136 to 188 (52 px).
        int presetActionY = bottomButtonsY - 22;
        int presetNameY = presetActionY - 4 - 74;
        this.presetListTop = presetNameY + 22;
        this.presetListBottom = presetActionY - 4;

        // At height 240 the mob list gets 114-4-56 = 54 px starting at y 56. The 22 px floor keeps
        // at least one row on tiny screens.
        int mobListHeight = Math.max(22, presetNameY - 4 - 56);
        this.mobList = new MobList(this.field_22787, leftWidth, mobListHeight, 56, 22);
        this.mobList.method_46421(leftX);
        method_37063(this.mobList);
        // fill highlights the edited friend's type through the inherited selection call, so the
        // refill isn't treated as a user pick and doesn't reset the friend's customisation.
        refillList();

        // ── preset row: name + save / load / delete ──
        class_342 presetName = new class_342(this.field_22793, leftX, presetNameY, leftWidth - 52, 18,
                class_2561.method_43471("screen.screen_friend.preset_name"));
        presetName.method_47404(class_2561.method_43471("screen.screen_friend.preset_name"));
        presetName.method_1852(this.presetNameText);
        presetName.method_1863(text -> this.presetNameText = text);
        // The preset name is stored through the responder, so a rebuild refills the box from
        // presetNameText.
        method_37063(presetName);
        method_37063(class_4185.method_46430(class_2561.method_43471("screen.screen_friend.preset_save"),
                b -> savePreset()).method_46434(leftX + leftWidth - 48, presetNameY, 48, 18).method_46431());

        // Rows are 16 px high, and the list height is whatever space the name row and action row
        // leave.
        this.presetList = new PresetList(this.field_22787, leftWidth, presetListBottom - presetListTop, presetListTop, 16);
        this.presetList.method_46421(leftX);
        method_37063(this.presetList);
        // fill re-highlights selectedPresetName, so a selection survives rebuilds.
        this.presetList.fill();

        method_37063(class_4185.method_46430(class_2561.method_43471("screen.screen_friend.preset_load"),
                b -> loadPreset()).method_46434(leftX, presetActionY, leftWidth - 24, 18).method_46431());
        // The ✕ button deletes the selected preset, and it sits flush with the right edge of the
        // load button's row.
        method_37063(class_4185.method_46430(class_2561.method_43470("✕"), b -> deletePreset())
                .method_46434(leftX + leftWidth - 20, presetActionY, 20, 18).method_46431());

        // ── friend tabs + ─ (the scene) ──
        int tabsPerPage = sceneTabsPerPage();
        // Ceiling division: 12 friends at 5 per page gives (12+4)/5 = 3 pages. Because sceneMobs
        // is never empty, pageCount is at least 1.
        int pageCount = (sceneMobs.size() + tabsPerPage - 1) / tabsPerPage;
        boolean paginate = pageCount > 1;
        // Keeps the page valid after a removal or a width change that alters tabsPerPage.
        scenePage = Math.clamp(scenePage, 0, pageCount - 1);
        int slotX = rightX;
        if (paginate) {
            if (scenePage > 0) {
                method_37063(class_4185.method_46430(class_2561.method_43470("<"),
                        b -> { scenePage--; this.method_41843(); })
                        .method_46434(slotX, 32, 20, 20).method_46431());
            }
            // The slot is reserved even when "<" is hidden on the first page, so tabs don't shift
            // sideways between pages.
            slotX += 22;
        }
        int firstSlot = scenePage * tabsPerPage;
        int lastSlot = Math.min(sceneMobs.size(), firstSlot + tabsPerPage);
        for (int i = firstSlot; i < lastSlot; i++) {
            // Copy of the loop index so the lambda captures a fixed value.
            int slot = i;
            class_4185 slotButton = class_4185.method_46430(class_2561.method_43470(Integer.toString(i + 1)),
                    b -> { editIndex = slot; this.method_41843(); })
                    .method_46434(slotX, 32, 20, 20).method_46431();
            slotButton.field_22763 = i != editIndex; // the active tab stays greyed out
            method_37063(slotButton);
            slotX += 22;
        }
        if (paginate) {
            if (scenePage < pageCount - 1) {
                method_37063(class_4185.method_46430(class_2561.method_43470(">"),
                        b -> { scenePage++; this.method_41843(); })
                        .method_46434(slotX, 32, 20, 20).method_46431());
            }
            slotX += 22;
        }
        // The "+" button is left out once MAX_MOBS friends exist, matching the reserved count in
        // sceneTabsPerPage.
        if (sceneMobs.size() < FriendConfig.MAX_MOBS) {
            method_37063(class_4185.method_46430(class_2561.method_43470("+"), b -> {
                // The new friend starts as a copy of the shown one, not as a default MobSpec.
                sceneMobs.add(editedMob().copy());
                editIndex = sceneMobs.size() - 1;
                // The page is computed after adding, because the larger size can switch the row
                // into paging and change tabsPerPage.
                scenePage = editIndex / sceneTabsPerPage();
                this.method_41843();
            }).method_46434(slotX, 32, 20, 20).method_46431());
            slotX += 22;
        }
        if (sceneMobs.size() > 1) {
            method_37063(class_4185.method_46430(class_2561.method_43470("−"), b -> {
                // Removing shows the previous friend. Removing index 0 keeps index 0, which is now
                // the former second friend.
                sceneMobs.remove(editIndex);
                editIndex = Math.max(0, editIndex - 1);
                // The page is computed after the removal, because the smaller count can change
                // tabsPerPage.
                scenePage = editIndex / sceneTabsPerPage(); // keep the active tab in view
                this.method_41843();
            }).method_46434(slotX, 32, 20, 20).method_46431());
        }

        // ── name for the generated pack variants (64 chars) ──
        this.nameBox = new class_342(this.field_22793, rightX, this.field_22790 - 194, rightWidth - 62, 20,
                class_2561.method_43471("screen.screen_friend.variant_name"));
        this.nameBox.method_47404(class_2561.method_43471("screen.screen_friend.variant_name"));
        this.nameBox.method_1880(64);
        this.nameBox.method_1852(editedMob().customName);
        // Typing a name both stores it and relabels the pack button, because packVariantIndex
        // matches named variants by customName.
        this.nameBox.method_1863(text -> {
            editedMob().customName = text;
            updatePackButton();
        });
        method_37063(this.nameBox);
        this.packButton = class_4185.method_46430(packLabel(), b -> cyclePackVariant())
                .method_46434(rightX + rightWidth - 58, this.field_22790 - 194, 58, 20).method_46431();
        method_37063(this.packButton);
        updatePackButton();

        // ── variant cycler row (only shows when the picked mob has variants) ──
        this.variantButton = class_4185.method_46430(variantLabel(), b -> cycleVariant())
                .method_46434(rightX, this.field_22790 - 170, rightWidth, 20).method_46431();
        // The variant and profession buttons start at the same spot. updateVariantButton hides
        // either one, or splits the row between them.
        method_37063(this.variantButton);
        // Villagers also take a profession - shares the row when there is one.
        this.professionButton = class_4185.method_46430(professionLabel(), b -> cycleProfession())
                .method_46434(rightX, this.field_22790 - 170, rightWidth, 20).method_46431();
        method_37063(this.professionButton);
        updateVariantButton();

        // ── scale slider ──
        int y = this.field_22790 - 142;
        // The slider reads editedMob().scale when constructed, so each rebuild shows the current
        // friend's scale.
        method_37063(new ScaleSlider(rightX, y, rightWidth, 20));
        y += 24;

        // ── aggressiveness ──
        method_37063(class_4185.method_46430(aggressivenessLabel(), b -> {
            FriendConfig.Aggressiveness[] values = FriendConfig.Aggressiveness.values();
            // Steps through the enum by ordinal and wraps from the last value back to the first.
            aggressiveness = values[(aggressiveness.ordinal() + 1) % values.length];
            b.method_25355(aggressivenessLabel());
        }).method_46434(rightX, y, rightWidth, 20).method_46431());
        y += 24;

        // ── interaction toggles ──
        method_37063(class_4286.method_54787(class_2561.method_43471("config.screen_friend.canMoveHudBars"),
                        this.field_22793).method_54789(rightX, y).method_54794(canMoveHudBars).method_61131(rightWidth)
                .method_54791((checkbox, value) -> canMoveHudBars = value).method_54788());
        y += 20;
        method_37063(class_4286.method_54787(class_2561.method_43471("config.screen_friend.canStealItems"),
                        this.field_22793).method_54789(rightX, y).method_54794(canStealItems).method_61131(rightWidth)
                .method_54791((checkbox, value) -> canStealItems = value).method_54788());
        y += 20;
        method_37063(class_4286.method_54787(class_2561.method_43471("config.screen_friend.canDragHotbar"),
                        this.field_22793).method_54789(rightX, y).method_54794(canDragHotbar).method_61131(rightWidth)
                .method_54791((checkbox, value) -> canDragHotbar = value).method_54788());

        // ── bottom buttons ──
        int bottomY = this.field_22790 - 26;
        boolean hasCloth = FabricLoader.getInstance().isModLoaded("cloth-config");
        // At width 480 each button is 432/3 = 144 px with cloth-config and 440/2 = 220 px without.
        // Both layouts keep 8 px gaps and 16 px margins.
        int buttonWidth = hasCloth ? (this.field_22789 - 48) / 3 : (this.field_22789 - 40) / 2;
        int x = 16;
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), b -> saveAndClose())
                .method_46434(x, bottomY, buttonWidth, 20).method_46431());
        x += buttonWidth + 8;
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.cancel"), b -> this.method_25419())
                .method_46434(x, bottomY, buttonWidth, 20).method_46431());
        if (hasCloth) {
            x += buttonWidth + 8;
            // This button is only created when cloth-config is loaded, so the factory is never
            // reached without it.
            method_37063(class_4185.method_46430(class_2561.method_43471("screen.screen_friend.more_settings"),
                    b -> field_22787.method_1507(ClothConfigScreenFactory.create(this)))
                    .method_46434(x, bottomY, buttonWidth, 20).method_46431());
        }
    }

    // ── scene presets ──

    private void savePreset() {
        // Names are trimmed and blank names are ignored. An existing name is overwritten, because
        // the map entry is replaced.
        String name = presetNameText.trim();
        if (name.isEmpty()) return;
        List<MobSpec> scene = new ArrayList<>();
        // Copies each friend so later edits don't alter the stored preset. The config is written
        // to disk now, before Done.
        for (MobSpec spec : sceneMobs) scene.add(spec.copy());
        config.presets.put(name, scene);
        ConfigIO.save(config);
        selectedPresetName = name;
        // Refreshing the list re-highlights the just-saved name.
        if (presetList != null) presetList.fill();
    }

    private void loadPreset() {
        if (selectedPresetName == null) return;
        List<MobSpec> preset = config.presets.get(selectedPresetName);
        // Presets hold only the mob list. Aggressiveness and the interaction toggles stay as they
        // are.
        if (preset == null) return;
        sceneMobs.clear();
        for (MobSpec spec : preset) sceneMobs.add(spec.copy());
        // Loading always shows the first friend on the first page.
        editIndex = 0;
        scenePage = 0;
        this.method_41843(); // widgets rebuild for the swapped scene
    }

    private void deletePreset() {
        if (selectedPresetName == null) return;
        // Deleting writes the config at once and clears the selection, so a second click is
        // ignored.
        config.presets.remove(selectedPresetName);
        ConfigIO.save(config);
        selectedPresetName = null;
        if (presetList != null) presetList.fill();
    }

    /** Every living entity type (cached; without a world it falls back to all types). */
    private static List<class_1299<?>> livingTypes(class_310 minecraft) {
        // A type is kept only if an instance built in the current world is a class_1309. Types
        // whose construction throws a RuntimeException are skipped.
        if (livingTypes == null && minecraft.field_1687 != null) {
            List<class_1299<?>> result = new ArrayList<>();
            for (class_1299<?> type : class_7923.field_41177) {
                try {
                    class_1297 created = type.method_5883(minecraft.field_1687, class_3730.field_52444);
                    if (created instanceof class_1309) result.add(type);
                } catch (RuntimeException ignored) {
                    // some mobs refuse to build without a spawn context
                }
            }
            // Cached for the rest of the session, so later screens reuse it without building
            // entities again.
            livingTypes = result;
        }
        // Without a world, every registered type is used. This list is not cached, so the first
        // screen opened in a world builds and keeps the filtered one.
        if (livingTypes == null) { // no world yet - include everything
            List<class_1299<?>> all = new ArrayList<>();
            for (class_1299<?> type : class_7923.field_41177) all.add(type);
            return all;
        }
        return livingTypes;
    }

    private void refillList() {
        // Matching is case-insensitive, with the filter lowercased and trimmed. An empty filter
        // lists every type.
        String filter = this.search.method_1882().toLowerCase(Locale.ROOT).trim();
        this.mobList.fill(filter);
    }

    private void onMobSelected(class_1299<?> type) {
        this.selectedType = type;
        String id = class_7923.field_41177.method_10221(type).toString();
        // Re-picking the mob already set keeps its customisation. A different mob clears variant,
        // name, seed and profession.
        if (!id.equals(editedMob().mobModel)) {
            editedMob().variant = "";    // variants don't carry across mobs
            editedMob().customName = "";
            editedMob().variantSeed = 0;
            editedMob().profession = "";
            // Clearing the box keeps the name field in step with the emptied customName.
            if (this.nameBox != null) this.nameBox.method_1852("");
        }
        // Stores the registry id string, which typeOf resolves back to a type on the next rebuild.
        editedMob().mobModel = id;
        updateVariantButton();
        updatePackButton();
    }

    private void updateVariantButton() {
        // On the first build this runs from mob selection before the buttons exist, and the null
        // check skips it.
        if (this.variantButton == null || this.professionButton == null) return;
        int rightX = this.field_22789 / 2 + 10;
        int rightWidth = this.field_22789 - rightX - 16;
        // No variants or pickable profession → nothing to show at all.
        boolean hasVariant = !variantIds().isEmpty();
        boolean hasProfession = !professionIds().isEmpty();
        // Each button shows only when its list has entries. Both labels refresh even while hidden.
        this.variantButton.field_22764 = hasVariant;
        this.professionButton.field_22764 = hasProfession;
        this.variantButton.method_25355(variantLabel());
        this.professionButton.method_25355(professionLabel());
        if (hasVariant && hasProfession) {
            // Example with rightWidth 214: half is 105, so the variant button covers 105 px from
            // rightX and the profession button 105 px from rightX+109.
            int half = (rightWidth - 4) / 2;
            this.variantButton.method_46421(rightX);
            this.variantButton.method_25358(half);
            this.professionButton.method_46421(rightX + half + 4);
            this.professionButton.method_25358(rightWidth - half - 4);
        } else {
            this.variantButton.method_46421(rightX);
            this.variantButton.method_25358(rightWidth);
            this.professionButton.method_46421(rightX);
            this.professionButton.method_25358(rightWidth);
        }
    }

    private List<String> variantIds() {
        String model = editedMob().mobModel;
        // Computed lazily and recomputed only when the shown friend's model differs from the
        // cached one.
        if (variantIds == null || !model.equals(variantIdsFor)) {
            class_1309 preview = previewEntity();
            // Without a world there is no preview entity, so the list is empty and the variant
            // button stays hidden.
            variantIds = preview == null ? List.of() : MobVariants.idsFor(preview);
            variantIdsFor = model;
        }
        return variantIds;
    }

    private void cycleVariant() {
        List<String> ids = variantIds();
        if (ids.isEmpty()) return;
        // indexOf returns -1 for the default variant, so the first click picks ids[0]. With ids
        // [a, b, c], c wraps to a, and the cycle never returns to the default.
        editedMob().variant = ids.get((ids.indexOf(editedMob().variant) + 1) % ids.size());
        this.variantButton.method_25355(variantLabel());
        // The live preview updates at once, without waiting for a rebuild.
        if (this.previewPuppet != null) this.previewPuppet.applyVariant(editedMob().variant);
    }

    // ── villager professions ──

    private List<String> professionIds() {
        String model = editedMob().mobModel;
        // Uses the same per-model caching as variantIds, but through MobVariants.professionIdsFor.
        if (professionIds == null || !model.equals(professionIdsFor)) {
            class_1309 preview = previewEntity();
            professionIds = preview == null ? List.of() : MobVariants.professionIdsFor(preview);
            professionIdsFor = model;
        }
        return professionIds;
    }

    private void cycleProfession() {
        List<String> ids = professionIds();
        if (ids.isEmpty()) return;
        // Same wrap-around as cycleVariant: an unset or unknown profession gives -1, so the next
        // pick is the first entry.
        editedMob().profession = ids.get((ids.indexOf(editedMob().profession) + 1) % ids.size());
        this.professionButton.method_25355(professionLabel());
        if (this.previewPuppet != null) this.previewPuppet.applyProfession(editedMob().profession);
    }

    private class_2561 professionLabel() {
        String profession = editedMob().profession;
        // A blank or null profession shows a dash instead of a name.
        return class_2561.method_43470(profession == null || profession.isBlank()
                ? "—" : prettyId(profession));
    }

    // ── datapack variants ──

    private List<PackVariants.Variant> packVariants() {
        String model = editedMob().mobModel;
        // Variants are discovered from the preview entity and cached per model id. Without a world
        // the list is empty.
        if (packVariants == null || !model.equals(packVariantsFor)) {
            class_1309 preview = previewEntity();
            packVariants = preview == null ? List.of() : PackVariants.discover(preview);
            packVariantsFor = model;
        }
        return packVariants;
    }

    /** Index of the loaded pack variant, identified by its name or, for unnamed ones, its seed. */
    private int packVariantIndex() {
        List<PackVariants.Variant> variants = packVariants();
        for (int i = 0; i < variants.size(); i++) {
            PackVariants.Variant v = variants.get(i);
            // An unnamed variant matches by seed, and only while no custom name is set. A named
            // variant matches by its name alone.
            boolean matches = v.name().isEmpty()
                    ? (v.seed() == editedMob().variantSeed && editedMob().customName.isEmpty())
                    : v.name().equals(editedMob().customName);
            if (matches) return i;
        }
        // -1 means the stored name and seed match no discovered variant, for example a hand-typed
        // name.
        return -1;
    }

    private void cyclePackVariant() {
        List<PackVariants.Variant> variants = packVariants();
        if (variants.isEmpty()) return;
        // From -1 the next pick is variant 0. With 2 variants and index 1, next is 2, which resets
        // to the built-in texture.
        int next = packVariantIndex() + 1;
        if (next >= variants.size()) {
            editedMob().customName = ""; // back to the texture the mob was built with
            editedMob().variantSeed = 0;
        } else {
            PackVariants.Variant picked = variants.get(next);
            editedMob().customName = picked.name();
            editedMob().variantSeed = picked.seed();
        }
        updatePackButton();
        // The name box is updated to show the picked variant's name, or emptied on reset.
        if (this.nameBox != null) this.nameBox.method_1852(editedMob().customName);
    }

    private void updatePackButton() {
        if (this.packButton == null) return;
        // The pack button is hidden when the current model has no discovered pack variants.
        this.packButton.field_22764 = !packVariants().isEmpty();
        this.packButton.method_25355(packLabel());
    }

    private class_2561 packLabel() {
        int index = packVariantIndex();
        // Shows a dash when the current name and seed match none of the variants.
        return class_2561.method_43470(index < 0 ? "—" : packVariants().get(index).label());
    }

    private class_2561 variantLabel() {
        String variant = editedMob().variant;
        // A null or blank variant shows the translated default label instead of an id.
        if (variant == null || variant.isBlank()) {
            return class_2561.method_43471("screen.screen_friend.variant").method_27693(": ")
                    .method_10852(class_2561.method_43471("screen.screen_friend.variant_default"));
        }
        return class_2561.method_43471("screen.screen_friend.variant").method_27693(": " + prettyId(variant));
    }

    private static String prettyId(String id) {
        // Drops any namespace before the colon, then capitalises each underscore-separated word.
        // "minecraft:snow_golem" becomes "Snow Golem", and empty pieces from doubled underscores
        // are skipped.
        String path = id.contains(":") ? id.substring(id.indexOf(':') + 1) : id;
        StringBuilder pretty = new StringBuilder();
        for (String word : path.split("_")) {
            if (word.isEmpty()) continue;
            if (!pretty.isEmpty()) pretty.append(' ');
            pretty.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return pretty.toString();
    }

    // ── rendering ──

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // The super call runs first, so the title and preview are drawn over what it renders.
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 12, 0xFFFFFFFF);

        // live preview of the current model on the right
        int x0 = this.field_22789 / 2 + 10;
        int y0 = 56;
        int x1 = this.field_22789 - 16;
        // The preview box is kept at least 24 px tall, however short the screen.
        int y1 = Math.max(y0 + 24, this.field_22790 - 198);
        graphics.method_25294(x0, y0, x1, y1, 0xC0101018);

        class_1309 preview = previewEntity();
        if (preview != null) {
            // Sized so the entity fills about 70% of the box height. A 120 px box and a 0.6-high
            // entity give 120*0.7/0.6 = 140. The 0.1 floor avoids dividing by a zero height.
            int previewScale = Math.max(1, (int) ((y1 - y0) * 0.7f / Math.max(preview.method_17682(), 0.1f)));
            PuppetRenderGuard.begin();
            // end() sits in finally so the guard is always closed, even if rendering the entity
            // throws.
            try {
                class_490.method_2486(graphics, x0, y0, x1, y1, previewScale, 0.0f,
                        mouseX, mouseY, preview);
            } finally {
                PuppetRenderGuard.end();
            }
        } else {
            graphics.method_25300(this.field_22793, class_2561.method_43471("screen.screen_friend.no_preview")
                            .getString(), (x0 + x1) / 2, (y0 + y1) / 2 - 4, 0xFF9E9E9E);
        }
        String id = editedMob().mobModel;
        // The raw model id is drawn along the bottom of the preview box, even when there is no
        // preview.
        graphics.method_25300(this.field_22793, id, (x0 + x1) / 2, y1 - 12, 0xFFC0C0C0);

        // This repeats the left-column layout sums from method_25426 to centre the empty-list text
        // in the preset gap.
        if (config.presets.isEmpty()) {
            int lx = 16;
            int lw = Math.min(150, this.field_22789 / 2 - 26);
            graphics.method_25300(this.field_22793, class_2561.method_43471("screen.screen_friend.preset_none")
                    .getString(), lx + lw / 2, (presetListTop + presetListBottom) / 2 - 4, 0xFF9E9E9E);
        }
    }

    private class_1309 previewEntity() {
        // Without a world no puppet can be built. Callers get null, and the variant lists come
        // back empty.
        if (this.field_22787.field_1687 == null) return null;
        String wantedKey = editedMob().puppetKey();
        if (this.previewPuppet == null || !wantedKey.equals(previewKey)) {
            // Builds from selectedType rather than mobModel, so it relies on onMobSelected and
            // method_25426 keeping the two in step.
            this.previewPuppet = MobPuppet.create(this.selectedType, this.field_22787.field_1687);
            this.previewKey = wantedKey;
            if (this.previewPuppet != null) {
                // A fresh puppet gets the friend's variant, profession and pack texture before its
                // first render.
                this.previewPuppet.applyVariant(editedMob().variant);
                this.previewPuppet.applyProfession(editedMob().profession);
                this.previewPuppet.applyPackVariant(editedMob().customName, editedMob().variantSeed);
            }
        }
        return this.previewPuppet == null ? null : this.previewPuppet.entity();
    }

    @Override
    public void method_25393() {
        // The animation step, facing and hop timer only run while a preview puppet exists.
        super.method_25393();
        // the preview keeps animating and hops every couple of seconds
        if (this.previewPuppet != null) {
            this.previewPuppet.tick(0.15f);
            // The facing is set again every tick, so the preview keeps the same orientation.
            this.previewPuppet.setFacing(180.0f);
            if (++previewHopTimer >= 40) {
                previewHopTimer = 0;
                this.previewPuppet.startJumpAnimation();
            }
        }
    }

    private void saveAndClose() {
        config.mobs.clear();
        // Each friend is copied into config.mobs, so the screen's lists and the config never share
        // specs.
        for (MobSpec spec : sceneMobs) config.mobs.add(spec.copy());
        // keep the single-mob fields mirroring the first friend
        config.mobModel = config.mobs.get(0).mobModel;
        config.catVariant = config.mobs.get(0).variant;
        config.scale = config.mobs.get(0).scale;
        config.aggressiveness = aggressiveness;
        config.canMoveHudBars = canMoveHudBars;
        config.canStealItems = canStealItems;
        config.canDragHotbar = canDragHotbar;
        // Sanitizing runs before saving, so the file holds the sanitized values. The puppets are
        // synced only after the write.
        config.sanitize();
        ConfigIO.save(config);
        FriendManager.syncWithConfig();
        field_22787.method_1507(parent);
    }

    @Override
    public void method_25419() {
        // Returns without writing. Presets saved or deleted earlier are already on disk.
        field_22787.method_1507(parent);
    }

    private class_2561 aggressivenessLabel() {
        // The translation key is built from the enum constant's name, so each constant needs a
        // matching key.
        return class_2561.method_43471("config.screen_friend.aggressiveness").method_27693(": ")
                .method_10852(class_2561.method_43471("aggressiveness.screen_friend."
                        + aggressiveness.name()));
    }

    // ── widgets ──

    /** A scrolling list that shrinks to the left column instead of overlapping the preview. */
    @Environment(EnvType.CLIENT)
    private abstract static class SidebarList<E extends class_4280.class_4281<E>> extends class_4280<E> {
        /**
         * GUTTER pulls the row width in by 16 px in total and places the scroll position 6 px left
         * of the column's edge.
         */
        private static final int GUTTER = 8;

        SidebarList(class_310 minecraft, int width, int height, int y, int itemHeight) {
            super(minecraft, width, height, y, itemHeight);
        }

        @Override
        protected int method_65507() {
            // Offset from method_55442 by GUTTER minus 2, which is 6 px.
            return this.method_55442() - (GUTTER - 2); // one small notch left of the column's right edge
        }

        @Override
        protected void method_25339() {
            super.method_25339();
            // Clearing also sets method_44382 to 0, so every refill starts from the same state.
            this.method_44382(0);
        }

        @Override
        public int method_25322() {
            // Row width is the list width minus 16, with a floor of 20. A 150 px list gives 134 px
            // rows.
            return Math.max(20, this.method_25368() - GUTTER * 2);
        }

        @Override
        public @Nullable class_364 method_25399() {
            return super.method_25336();
        }
    }

    /** The friend-scale slider - drag it or tap the arrow keys. */
    @Environment(EnvType.CLIENT)
    private class ScaleSlider extends class_357 {
        /**
         * The slider spans a scale of 8 to 120. A scale of 64 starts it at (64-8)/112 = 0.5.
         */
        private static final float MIN = 8f;
        private static final float MAX = 120f;

        ScaleSlider(int x, int y, int width, int height) {
            super(x, y, width, height, class_2561.method_43473(),
                    (editedMob().scale - MIN) / (MAX - MIN));
            // Called once so the label shows the current value before any drag.
            method_25346();
        }

        @Override
        protected void method_25346() {
            // The label rounds for display. The stored scale keeps the full float.
            this.method_25355(class_2561.method_43471("config.screen_friend.scale")
                    .method_27693(": " + Math.round(MIN + (float) this.field_22753 * (MAX - MIN))));
        }

        @Override
        protected void method_25344() {
            // Writes straight to the shown friend, so switching tabs after dragging keeps the
            // value on the friend that was shown.
            editedMob().scale = MIN + (float) this.field_22753 * (MAX - MIN);
        }
    }

    /**
     * Lists living mob types, filtered by the search text, and reports user picks to
     * onMobSelected.
     */
    @Environment(EnvType.CLIENT)
    private class MobList extends SidebarList<MobList.MobEntry> {

        MobList(class_310 minecraft, int width, int height, int y, int itemHeight) {
            super(minecraft, width, height, y, itemHeight);
        }

        void fill(String filter) {
            this.method_25339();
            MobEntry toSelect = null;
            for (class_1299<?> type : livingTypes(field_22740)) {
                String id = class_7923.field_41177.method_10221(type).toString();
                String name = type.method_5897().getString();
                // A type is kept when the filter is empty or appears in either its lowercased id
                // or its lowercased display name.
                if (!filter.isEmpty() && !id.toLowerCase(Locale.ROOT).contains(filter)
                        && !name.toLowerCase(Locale.ROOT).contains(filter)) continue;
                MobEntry entry = new MobEntry(type, name, id);
                this.method_25321(entry);
                if (type == FriendCustomizeScreen.this.selectedType) toSelect = entry;
            }
            // If the filter hides the edited friend's type, toSelect is null and nothing is
            // highlighted. The inherited call bypasses the override below.
            super.method_25313(toSelect);
        }

        @Override
        public void method_25313(MobEntry entry) {
            super.method_25313(entry);
            // Only non-null picks reach onMobSelected, so clearing the selection leaves the
            // friend's model unchanged.
            if (entry != null) FriendCustomizeScreen.this.onMobSelected(entry.type);
        }

        @Environment(EnvType.CLIENT)
        private class MobEntry extends class_4280.class_4281<MobEntry> {
            /**
             * Type, display name and id are stored at fill time so rendering doesn't look them up
             * again.
             */
            final class_1299<?> type;
            final String name;
            final String id;

            MobEntry(class_1299<?> type, String name, String id) {
                this.type = type;
                this.name = name;
                this.id = id;
            }

            @Override
            public void method_25343(class_332 graphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
                // Each 22 px row draws the display name near the top and the id in grey 10 px
                // below it.
                graphics.method_25303(FriendCustomizeScreen.this.field_22793, this.name,
                        method_46426() + 3, method_46427() + 2, 0xFFFFFFFF);
                graphics.method_25303(FriendCustomizeScreen.this.field_22793, this.id,
                        method_46426() + 3, method_46427() + 12, 0xFF9E9E9E);
            }

            @Override
            public class_2561 method_37006() {
                // Returns the display name as text.
                return class_2561.method_43470(this.name);
            }
        }
    }

    /** A list of saved scene presets - click to select, then load / delete. */
    @Environment(EnvType.CLIENT)
    private class PresetList extends SidebarList<PresetList.PresetEntry> {

        /**
         * Rows are named presets from config.presets, listed in the map's own key order.
         */
        PresetList(class_310 minecraft, int width, int height, int y, int itemHeight) {
            super(minecraft, width, height, y, itemHeight);
        }

        void fill() {
            this.method_25339();
            PresetEntry toSelect = null;
            for (String name : FriendCustomizeScreen.this.config.presets.keySet()) {
                PresetEntry entry = new PresetEntry(name);
                this.method_25321(entry);
                // The row matching selectedPresetName is highlighted again after each refill.
                if (name.equals(FriendCustomizeScreen.this.selectedPresetName)) toSelect = entry;
            }
            // The inherited call bypasses the override, so a missing name leaves
            // selectedPresetName unchanged.
            super.method_25313(toSelect);
        }

        @Override
        public void method_25313(PresetEntry entry) {
            super.method_25313(entry);
            // Any selection change, including clearing it, updates selectedPresetName, which load
            // and delete read.
            FriendCustomizeScreen.this.selectedPresetName = entry == null ? null : entry.name;
        }

        @Environment(EnvType.CLIENT)
        private class PresetEntry extends class_4280.class_4281<PresetEntry> {
            /**
             * Preset key. The friend count is looked up on each render, so it always matches the
             * stored preset.
             */
            final String name;

            PresetEntry(String name) {
                this.name = name;
            }

            @Override
            public void method_25343(class_332 graphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
                // The name is drawn at the left of the row, and the count is right-aligned 6 px
                // before the row's end.
                graphics.method_25303(FriendCustomizeScreen.this.field_22793, this.name,
                        method_46426() + 3, method_46427() + 4, 0xFFFFFFFF);
                List<MobSpec> scene = FriendCustomizeScreen.this.config.presets.get(this.name);
                // A name removed from the map between fill and render is drawn without a count.
                if (scene != null) {
                    String label = "×" + scene.size();
                    graphics.method_25303(FriendCustomizeScreen.this.field_22793, label,
                            method_46426() + PresetList.this.method_25322()
                                    - FriendCustomizeScreen.this.field_22793.method_1727(label) - 6,
                            method_46427() + 4, 0xFF9E9E9E);
                }
            }

            @Override
            public class_2561 method_37006() {
                // Returns the preset name as text.
                return class_2561.method_43470(this.name);
            }
        }
    }
}
