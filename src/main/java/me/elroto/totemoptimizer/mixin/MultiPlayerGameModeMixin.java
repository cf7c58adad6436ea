package me.elroto.totemoptimizer.mixin;

import me.elroto.totemoptimizer.TotemOptimizer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks only the client-side click, and the handler reads none of the click's arguments.
 */
@Mixin(MultiPlayerGameMode.class)
public abstract class MultiPlayerGameModeMixin {
    /**
     * TAIL runs after the client has carried out the click, so the totems it left are captured.
     */
    @Inject(method = "handleInventoryMouseClick", at = @At("TAIL"))
    private void totemoptimizer$afterInventoryMouseClick(CallbackInfo ci) {
        // Uses the client's current player, not the click's player argument.
        TotemOptimizer.afterSlotClick(Minecraft.getInstance().player);
    }
}
