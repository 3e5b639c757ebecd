/*
 * Short-circuits the sound manager's play call at its head while PuppetTickGuard is active,
 * returning a fixed result instead of playing the sound.
 */
package dev.valsano.mixin;

import dev.valsano.compat.PuppetTickGuard;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1113;
import net.minecraft.class_1140;
import net.minecraft.class_1144;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Suppresses every sound played while a puppet tick is running. */
@Environment(EnvType.CLIENT)
@Mixin(class_1144.class)
public class SoundManagerMixin {

  @Inject(method = "method_4873(Lnet/minecraft/class_1113;)Lnet/minecraft/class_1140$class_11518;", at = @At("HEAD"), cancellable = true)
  private void valsaNo$silencePuppet(class_1113 sound, CallbackInfoReturnable<class_1140.class_11518> cir) {
    if (PuppetTickGuard.active()) {
      // Setting a return value on a cancellable CallbackInfoReturnable cancels the call, so the
      // original body never runs and callers get this constant.
      cir.setReturnValue(class_1140.class_11518.field_60956);
    }
  }
}
