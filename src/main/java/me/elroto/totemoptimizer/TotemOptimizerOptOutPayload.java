/*
 * A one-boolean custom payload on the totemoptimizer:antighost_optout channel, sent from server to
 * client; true turns off the client-side totem enforcement and false turns it back on.
 */
package me.elroto.totemoptimizer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record TotemOptimizerOptOutPayload(boolean disabled) implements CustomPacketPayload {
    public static final Type<TotemOptimizerOptOutPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("totemoptimizer", "antighost_optout"));
    /**
     * On the wire the payload is a single boolean, and write and read must stay symmetric or
     * decoding fails.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TotemOptimizerOptOutPayload> CODEC = StreamCodec.of(
            (buf, payload) -> write(buf, payload),
            buf -> read(buf)
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private static void write(RegistryFriendlyByteBuf buf, TotemOptimizerOptOutPayload payload) {
        buf.writeBoolean(payload.disabled);
    }

    private static TotemOptimizerOptOutPayload read(RegistryFriendlyByteBuf buf) {
        return new TotemOptimizerOptOutPayload(buf.readBoolean());
    }
}
