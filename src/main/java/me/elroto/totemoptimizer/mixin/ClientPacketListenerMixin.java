/*
 * Hooks the client packet listener so that after a single-slot update or a full container-content
 * update is handled, TotemOptimizer re-checks its predictions against the values the server sent.
 */
package me.elroto.totemoptimizer.mixin;

import me.elroto.totemoptimizer.TotemOptimizer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundContainerSetContentPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientPacketListener.class)
public abstract class ClientPacketListenerMixin {
    /**
     * TAIL runs after the handler has applied the packet, so the comparison sees the server's
     * values rather than the predicted ones.
     */
    @Inject(method = "handleContainerSetSlot", at = @At("TAIL"))
    private void totemoptimizer$afterContainerSetSlot(ClientboundContainerSetSlotPacket packet, CallbackInfo ci) {
        TotemOptimizer.afterServerInventoryUpdate(Minecraft.getInstance());
    }

    @Inject(method = "handleContainerContent", at = @At("TAIL"))
    private void totemoptimizer$afterContainerContent(ClientboundContainerSetContentPacket packet, CallbackInfo ci) {
        TotemOptimizer.afterServerInventoryUpdate(Minecraft.getInstance());
    }
}
