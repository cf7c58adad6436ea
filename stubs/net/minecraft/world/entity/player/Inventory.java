// Stand-in for the game's inventory: 0 to 8 hotbar, 9 to 35 main, 36 to 39 armour, 40 offhand.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    private final ItemStack[] items = new ItemStack[41];

    public Inventory() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public static boolean isHotbarSlot(int index) {
        return index >= 0 && index < 9;
    }

    @Override
    public ItemStack getItem(int index) {
        // An index outside 0 to 40 throws here; the game's inventory returns an empty stack.
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack stack) {
        items[index] = stack;
    }
}
