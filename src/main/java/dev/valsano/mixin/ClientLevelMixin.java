/*
 * Cancels a client-level method at its head whenever PuppetTickGuard reports an active puppet
 * tick, so nothing it would add is kept; outside a puppet tick the call runs unchanged.
 */
package dev.valsano.mixin;

import dev.valsano.compat.PuppetTickGuard;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2394;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Drops particles added to the client level while a puppet tick is running. */
@Environment(EnvType.CLIENT)
@Mixin(class_638.class)
public class ClientLevelMixin {

  /**
   * Injecting at HEAD with cancellable set lets the check run before any of the original body
   * executes.
   */
  @Inject(method = "method_74919(Lnet/minecraft/class_2394;ZZDDDDDD)V", at = @At("HEAD"), cancellable = true)
  private void valsaNo$dropPuppetParticles(class_2394 type,
                                                boolean alwaysVisible,
                                                boolean force,
                                                double x, double y, double z,
                                                double xd, double yd, double zd,
                                                CallbackInfo ci) {
    if (PuppetTickGuard.active()) {
      // Cancelling returns from the void method at once, skipping the whole original body.
      ci.cancel();
    }
  }
}
