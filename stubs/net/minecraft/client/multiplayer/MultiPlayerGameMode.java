// Stand-in for the game's client-side inventory click.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class MultiPlayerGameMode {
    // A swap: the clicked slot and inventory index button trade stacks.
    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType clickType, Player player) {
        // Every click type swaps, and nothing is sent.
        Slot slot = player.containerMenu.slots.get(slotId);
        ItemStack clicked = slot.getItem();
        slot.set(player.getInventory().getItem(button));
        player.getInventory().setItem(button, clicked);
    }
}
