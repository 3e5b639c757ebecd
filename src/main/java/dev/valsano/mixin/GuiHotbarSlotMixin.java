/*
 * Cancels the per-slot hotbar draw at its head whenever ItemTheftController reports the slot's
 * stack as hidden, so that slot draws nothing while the rest of the hotbar still draws.
 */
package dev.valsano.mixin;

import dev.valsano.screen.ItemTheftController;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Skips drawing a hotbar slot whose stack the item-theft controller currently hides. */
@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public abstract class GuiHotbarSlotMixin {

  /**
   * The hook receives the same arguments as the target method, so the stack can be checked before
   * any of it is drawn.
   */
  @Inject(method = "method_1762", at = @At("HEAD"), cancellable = true)
  private void valsaNo$hideStolenHotbarStack(class_332 g, int x, int y, class_9779 deltaTracker, class_1657 player, class_1799 stack, int seed,
                                                  CallbackInfo ci) {
    if (ItemTheftController.isHiddenStack(stack)) {
      ci.cancel();
    }

  }
}
