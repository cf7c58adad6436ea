// Example in the game's start: loads the mod and plays a short session.
package net.minecraft.client.main;

import java.util.stream.IntStream;

import me.elroto.totemoptimizer.TotemOptimizerOptOutPayload;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class Main {
    /**
     * Unlike the game's Main, this parses no arguments and opens no window; it plays a scripted
     * session.
     */
    public static void main(String[] args) throws Exception {
        Launcher.launch();
        Minecraft client = Minecraft.getInstance();
        client.player = new LocalPlayer();
        Inventory inventory = client.player.getInventory();
        inventory.setItem(9, new ItemStack(Items.TOTEM_OF_UNDYING, 1));
        client.gameMode.handleInventoryMouseClick(0, 9, 40, ClickType.SWAP, client.player);
        show("totem clicked into the offhand", inventory);
        inventory.setItem(40, ItemStack.EMPTY);
        client.tick();
        show("offhand emptied on the client, a tick", inventory);
        new ClientPacketListener().handleContainerSetSlot(new ClientboundContainerSetSlotPacket(0, 45, ItemStack.EMPTY));
        client.tick();
        show("offhand emptied by the server, a tick", inventory);
        ClientPlayNetworking.receive(TotemOptimizerOptOutPayload.TYPE.id(), new byte[] {1});
        show("server opted out", inventory);
    }

    private static void show(String step, Inventory inventory) {
        System.out.println(step + ": hotbar " + IntStream.range(0, 9).mapToObj(inventory::getItem).toList() + ", offhand " + inventory.getItem(40));
    }
}
