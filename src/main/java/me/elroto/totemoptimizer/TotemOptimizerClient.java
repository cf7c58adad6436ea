/*
 * Registers the server-to-client opt-out payload, adds a receiver that applies the payload's flag
 * on the client thread, and runs TotemOptimizer.tick at the end of every client tick.
 */
package me.elroto.totemoptimizer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

public final class TotemOptimizerClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        PayloadTypeRegistry.clientboundPlay().register(TotemOptimizerOptOutPayload.TYPE, TotemOptimizerOptOutPayload.CODEC);
        // execute moves the flag change onto the client thread, where tick and the packet hooks
        // read the same static state.
        ClientPlayNetworking.registerGlobalReceiver(TotemOptimizerOptOutPayload.TYPE, (payload, context) ->
                context.client().execute(() -> TotemOptimizer.setAntiGhostOptedOut(payload.disabled())));
        ClientTickEvents.END_CLIENT_TICK.register(TotemOptimizer::tick);
    }
}
