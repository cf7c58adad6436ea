// Stand-in for the game's menu packet handling.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.game.ClientboundContainerSetContentPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ClientPacketListener {
    public void handleContainerSetSlot(ClientboundContainerSetSlotPacket packet) {
        menu(packet.containerId()).slots.get(packet.slot()).set(packet.item());
    }

    public void handleContainerContent(ClientboundContainerSetContentPacket packet) {
        for (int i = 0; i < packet.items().size(); i++) {
            menu(packet.containerId()).slots.get(i).set(packet.items().get(i));
        }
    }

    /**
     * Any nonzero id picks the open menu without matching its id, which the game checks.
     */
    private static AbstractContainerMenu menu(int containerId) {
        Minecraft client = Minecraft.getInstance();
        return containerId == 0 ? client.player.inventoryMenu : client.player.containerMenu;
    }
}
