// Stand-in for the game's click types.
package net.minecraft.world.inventory;

public enum ClickType {
    SWAP
}
