// Stand-in for the game's player and its inventory menu.
package net.minecraft.world.entity.player;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public class Player {
    private final Inventory inventory = new Inventory();
    public final AbstractContainerMenu inventoryMenu = new AbstractContainerMenu() {
    };
    public AbstractContainerMenu containerMenu = inventoryMenu;

    public Player() {
        // Menu slots: 0 to 4 crafting, 5 to 8 armour, 9 to 35 main, 36 to 44 hotbar, 45 offhand.
        Inventory crafting = new Inventory();
        for (int i = 0; i < 46; i++) {
            inventoryMenu.slots.add(i < 5 ? new Slot(crafting, i) : new Slot(inventory, i < 9 ? 44 - i : i < 36 ? i : i < 45 ? i - 36 : 40));
        }
    }

    public Inventory getInventory() {
        return inventory;
    }
}
