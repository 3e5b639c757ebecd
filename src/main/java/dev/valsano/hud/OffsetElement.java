package dev.valsano.hud;

import dev.valsano.config.FriendConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** A movable HUD element whose drawn position is shifted by {@link HudOffsets}. */
@Environment(EnvType.CLIENT)
public enum OffsetElement {
  HEARTS, FOOD, ARMOR, HOTBAR;

  /**
   * HOTBAR is checked against canDragHotbar; every other constant falls through to canMoveHudBars.
   */
  public boolean enabledIn(FriendConfig config) {
    // The hotbar has its own switch; the other bars share one.
    return this == HOTBAR ? config.canDragHotbar : config.canMoveHudBars;
  }
}
