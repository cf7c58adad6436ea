// Stand-in for the game's item stack, with no components.
package net.minecraft.world.item;

/**
 * As a record, stacks compare by value; the game's ItemStack compares by identity.
 */
public record ItemStack(Item item, int count) {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.item == b.item;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public ItemStack copy() {
        return new ItemStack(item, count);
    }

    @Override
    public String toString() {
        return isEmpty() ? "-" : count + " " + item.name();
    }
}
