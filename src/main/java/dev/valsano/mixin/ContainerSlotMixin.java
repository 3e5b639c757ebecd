package dev.valsano.mixin;

import dev.valsano.screen.ItemTheftController;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1735;
import net.minecraft.class_332;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Skips drawing a container slot whose stack the item-theft controller currently hides. */
@Environment(EnvType.CLIENT)
@Mixin(class_465.class)
public abstract class ContainerSlotMixin {

  /**
   * Cancelling at HEAD skips drawing both the item and its decorations for the stolen slot, while its
   * screen is open.
   */
  @Inject(method = "method_2385(Lnet/minecraft/class_332;Lnet/minecraft/class_1735;II)V", at = @At("HEAD"), cancellable = true)
  private void valsaNo$hideStolenSlot(class_332 g, class_1735 slot, int mouseX, int mouseY, CallbackInfo ci) {
    // Checked for every slot drawn on every frame. Cancelling skips the slot for this frame only;
    // once it is no longer hidden it is drawn again.
    if (ItemTheftController.isHiddenSlot(slot)) {
      ci.cancel();
    }
  }
}
