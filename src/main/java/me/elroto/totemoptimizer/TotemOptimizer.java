/*
 * Keeps a client-side record of totems of undying in hotbar slots 0–8 and offhand slot 40, and
 * forces those stacks back onto the local inventory and onto any open menu slots that show those
 * indices. afterSlotClick snapshots each such totem as a prediction and enforces it at once. tick
 * re-broadcasts the inventory menu, ages predictions and enforces the ones that remain.
 * afterServerInventoryUpdate drops predictions that the server's values contradict. All entry
 * points share the static predictions map and the antiGhostOptedOut flag, and the map is cleared
 * whenever the flag is set.
 */
package me.elroto.totemoptimizer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class TotemOptimizer {
    private static final int FIRST_HOTBAR_SLOT = 0;
    private static final int LAST_HOTBAR_SLOT = 8;
    private static final int OFFHAND_SLOT = 40;
    /**
     * A prediction lasts at most 20 age passes; age decrements before it checks, so an unconfirmed
     * prediction is removed on the 20th pass.
     */
    private static final int PREDICTION_TICKS = 20;
    /**
     * Three consecutive ticks of matching the real inventory count as confirmed and end the
     * prediction early.
     */
    private static final int CONFIRMED_TICKS = 3;
    /**
     * Keyed by inventory index (0–8 or 40); put overwrites, so each index holds at most one
     * prediction.
     */
    private static final Map<Integer, Prediction> predictions = new HashMap<>();
    /**
     * While true, every entry point only clears predictions; the value comes from the server
     * payload receiver.
     */
    private static boolean antiGhostOptedOut;

    private TotemOptimizer() {
    }

    public static void afterSlotClick(LocalPlayer player) {
        if (player == null || antiGhostOptedOut) {
            predictions.clear();
            return;
        }

        // Order matters: enforce returns immediately on an empty map, so the snapshot must be
        // taken first.
        capturePredictions(player);
        enforce(player);
    }

    public static void afterServerInventoryUpdate(Minecraft client) {
        if (client == null || client.player == null || antiGhostOptedOut) {
            predictions.clear();
            return;
        }

        cancelServerRejectedPredictions(client.player);
    }

    public static void tick(Minecraft client) {
        if (client == null || client.player == null) {
            predictions.clear();
            // With no player the opt-out is reset, so the next session starts with enforcement
            // enabled again.
            antiGhostOptedOut = false;
            return;
        }

        if (antiGhostOptedOut) {
            predictions.clear();
            return;
        }

        reupdateInventory(client);
        age(client.player);
        enforce(client.player);
    }

    public static void setAntiGhostOptedOut(boolean optedOut) {
        antiGhostOptedOut = optedOut;
        if (optedOut) {
            predictions.clear();
        }
    }

    private static void reupdateInventory(Minecraft client) {
        client.player.inventoryMenu.broadcastChanges();
    }

    private static void capturePredictions(LocalPlayer player) {
        // Each click replaces every prediction, so a totem moved out of a slot is no longer
        // predicted there.
        predictions.clear();
        Inventory inventory = player.getInventory();
        AbstractContainerMenu menu = player.containerMenu;

        for (int i = FIRST_HOTBAR_SLOT; i <= LAST_HOTBAR_SLOT; i++) {
            ItemStack stack = inventory.getItem(i);
            if (isTotem(stack)) {
                putPrediction(i, stack);
            }
        }

        ItemStack offhand = inventory.getItem(OFFHAND_SLOT);
        if (isTotem(offhand)) {
            putPrediction(OFFHAND_SLOT, offhand);
        }

        if (menu == null) {
            return;
        }

        // A menu slot that maps to an already captured index overwrites that prediction, so the
        // menu's view wins for that index.
        for (Slot slot : menu.slots) {
            int inventoryIndex = getOptimizedInventoryIndex(slot, inventory);
            if (inventoryIndex == -1) {
                continue;
            }

            ItemStack stack = slot.getItem();
            if (isTotem(stack)) {
                putPrediction(inventoryIndex, stack);
            }
        }
    }

    private static void putPrediction(int inventoryIndex, ItemStack stack) {
        // Copied so that later changes to the live stack cannot alter the prediction.
        predictions.put(inventoryIndex, new Prediction(stack.copy(), PREDICTION_TICKS));
    }

    // Drops predictions that expired or have matched the real inventory for enough consecutive ticks.
    private static void age(LocalPlayer player) {
        Inventory inventory = player.getInventory();
        Iterator<Map.Entry<Integer, Prediction>> iterator = predictions.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Prediction> entry = iterator.next();
            Prediction prediction = entry.getValue();
            ItemStack current = inventory.getItem(entry.getKey());

            // Example: a stack that keeps matching reaches confirmedTicks 3 on the third pass,
            // with ticks at 17, and is removed; one that never matches is removed when ticks
            // reaches 0.
            prediction.ticks--;
            if (isSameTotem(current, prediction.stack)) {
                prediction.confirmedTicks++;
            } else {
                prediction.confirmedTicks = 0;
            }

            if (prediction.ticks <= 0 || prediction.confirmedTicks >= CONFIRMED_TICKS) {
                iterator.remove();
            }
        }
    }

    private static void enforce(LocalPlayer player) {
        if (predictions.isEmpty()) {
            return;
        }

        Inventory inventory = player.getInventory();
        AbstractContainerMenu menu = player.containerMenu;

        for (Map.Entry<Integer, Prediction> entry : predictions.entrySet()) {
            int inventoryIndex = entry.getKey();
            Prediction prediction = entry.getValue();
            ItemStack predictedStack = prediction.stack;
            ItemStack inventoryStack = inventory.getItem(inventoryIndex);

            // Written only on mismatch, which includes a different count or different components;
            // an already matching stack is left as it is.
            if (!isSameTotem(inventoryStack, predictedStack)) {
                inventory.setItem(inventoryIndex, predictedStack.copy());
            }

            if (menu != null) {
                enforceMenuSlot(menu, inventory, inventoryIndex, predictedStack);
            }
        }
    }

    // Forgets predictions that the server's inventory update contradicts.
    private static void cancelServerRejectedPredictions(LocalPlayer player) {
        if (predictions.isEmpty()) {
            return;
        }

        Inventory inventory = player.getInventory();
        AbstractContainerMenu menu = player.containerMenu;
        Iterator<Map.Entry<Integer, Prediction>> iterator = predictions.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<Integer, Prediction> entry = iterator.next();
            int inventoryIndex = entry.getKey();
            Prediction prediction = entry.getValue();
            ItemStack inventoryStack = inventory.getItem(inventoryIndex);

            // A mismatch after a server update means the server's value differs, so the prediction
            // is abandoned instead of enforced.
            if (!isSameTotem(inventoryStack, prediction.stack)) {
                iterator.remove();
                continue;
            }

            // Also abandoned if any open menu slot that shows this index disagrees with the
            // prediction.
            if (menu != null && hasRejectedMenuSlot(menu, inventory, inventoryIndex, prediction.stack)) {
                iterator.remove();
            }
        }
    }

    /**
     * Returns true at the first player-inventory slot with this index whose stack is not the same
     * totem; slots of other containers map to -1 and never match.
     */
    private static boolean hasRejectedMenuSlot(AbstractContainerMenu menu, Inventory inventory, int inventoryIndex, ItemStack predictedStack) {
        for (Slot slot : menu.slots) {
            int slotInventoryIndex = getOptimizedInventoryIndex(slot, inventory);
            if (slotInventoryIndex != inventoryIndex || isSameTotem(slot.getItem(), predictedStack)) {
                continue;
            }

            return true;
        }

        return false;
    }

    /**
     * Unlike the rejection check, this does not stop early: it overwrites every mismatching slot
     * for the index.
     */
    private static void enforceMenuSlot(AbstractContainerMenu menu, Inventory inventory, int inventoryIndex, ItemStack predictedStack) {
        for (Slot slot : menu.slots) {
            int slotInventoryIndex = getOptimizedInventoryIndex(slot, inventory);
            if (slotInventoryIndex != inventoryIndex || isSameTotem(slot.getItem(), predictedStack)) {
                continue;
            }

            slot.set(predictedStack.copy());
        }
    }

    /**
     * Maps a menu slot to the player-inventory index it displays, or -1 when the slot belongs to
     * another container or shows neither the hotbar nor the offhand.
     */
    private static int getOptimizedInventoryIndex(Slot slot, Inventory inventory) {
        Container slotContainer = slot.container;
        // An identity comparison: only slots backed by this exact Inventory object qualify.
        if (slotContainer != inventory) {
            return -1;
        }

        int inventoryIndex = slot.getContainerSlot();
        if (isOptimizedInventoryIndex(inventoryIndex)) {
            return inventoryIndex;
        }

        return -1;
    }

    private static boolean isOptimizedInventoryIndex(int inventoryIndex) {
        return inventoryIndex == OFFHAND_SLOT
                || Inventory.isHotbarSlot(inventoryIndex);
    }

    private static boolean isTotem(ItemStack stack) {
        return stack != null && !stack.isEmpty() && stack.getItem() == Items.TOTEM_OF_UNDYING;
    }

    /**
     * Item, components and count must all be equal; an empty or non-totem current stack never
     * matches.
     */
    private static boolean isSameTotem(ItemStack current, ItemStack predicted) {
        return isTotem(current)
                && ItemStack.isSameItemSameComponents(current, predicted)
                && current.getCount() == predicted.getCount();
    }

    /**
     * Per-index state: the snapshot stack plus a countdown and a streak counter, both updated by
     * age.
     */
    private static final class Prediction {
        private final ItemStack stack;
        private int ticks;
        private int confirmedTicks;

        private Prediction(ItemStack stack, int ticks) {
            this.stack = stack;
            this.ticks = ticks;
        }
    }
}
