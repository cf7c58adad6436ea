/*
 * Tests the mod's offhand totem prediction against the simplified client. In each check, a swap
 * click moves a totem into the offhand, the test empties that slot directly and ticks, and a
 * refilled offhand shows the prediction is still held. The mixins are applied once for the class.
 * Each test starts with a fresh player after a tick with no player, which the no-player test
 * relies on so that predictions and the opt-out do not leak between tests.
 */
package me.elroto.totemoptimizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.game.ClientboundContainerSetContentPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TotemOptimizerTest {
    private final Minecraft client = Minecraft.getInstance();
    private LocalPlayer player;

    @BeforeAll
    static void launch() throws Exception {
        // Applies the mixins and runs the client entrypoints; a later call returns at once.
        Launcher.launch();
    }

    // Leaves the world with a tick, then joins with a new player.
    @BeforeEach
    void newSession() {
        // The tick with the player set to null is what clears any predictions and opt-out left by
        // the previous test.
        client.player = null;
        client.tick();
        client.player = player = new LocalPlayer();
    }

    private static ItemStack totem() {
        return new ItemStack(Items.TOTEM_OF_UNDYING, 1);
    }

    // Clicks the stack from main inventory slot 9 into the offhand.
    private void swapIntoOffhand(ItemStack stack) {
        player.getInventory().setItem(9, stack);
        // Menu slot 9 maps to inventory slot 9 and button 40 is the offhand index, so the stack
        // and the offhand trade places.
        client.gameMode.handleInventoryMouseClick(0, 9, 40, ClickType.SWAP, player);
    }

    // Empties the offhand on the client and ticks: true when it was written back.
    private boolean overwriteIsWrittenBack() {
        // Writing through Inventory.setItem bypasses the click mixin, so only a tick-time
        // write-back can refill slot 40.
        player.getInventory().setItem(40, ItemStack.EMPTY);
        client.tick();
        return !player.getInventory().getItem(40).isEmpty();
    }

    private static void optOut(int disabled) {
        // The tests send 1 to stop prediction and 0 to resume it.
        ClientPlayNetworking.receive(TotemOptimizerOptOutPayload.TYPE.id(), new byte[] {(byte) disabled});
    }

    @Test
    void optOutPayloadStopsAndResumesPrediction() {
        optOut(1);
        swapIntoOffhand(totem());
        assertFalse(overwriteIsWrittenBack());
        optOut(0);
        swapIntoOffhand(totem());
        assertTrue(overwriteIsWrittenBack());
    }

    @Test
    void clickCapturesTotemsOfThePlayersOwnSlotsOnly() {
        swapIntoOffhand(totem());
        // Swapping a stick in sends the totem back to slot 9, after which no totem may be
        // predicted for the offhand.
        swapIntoOffhand(new ItemStack(new Item("stick"), 1));
        assertFalse(overwriteIsWrittenBack());
        // Menu slot 0 is the chest's index 40, the same index as the player's offhand, and holds a
        // totem; the click on menu slot 1 trades two empty stacks, and the player's offhand must
        // stay empty.
        Inventory chest = new Inventory();
        chest.setItem(40, totem());
        player.containerMenu = new AbstractContainerMenu() {
        };
        player.containerMenu.slots.add(new Slot(chest, 40));
        player.containerMenu.slots.add(new Slot(chest, 0));
        client.gameMode.handleInventoryMouseClick(1, 1, 0, ClickType.SWAP, player);
        assertTrue(player.getInventory().getItem(40).isEmpty());
    }

    @Test
    void tickDropsPredictionsAfter20TicksOr3MatchesInARow() {
        swapIntoOffhand(totem());
        // Ticks 1 to 19 each refill the offhand; the 20th finds the prediction gone.
        for (int tick = 1; tick < 20; tick++) {
            assertTrue(overwriteIsWrittenBack());
        }
        assertFalse(overwriteIsWrittenBack());
        swapIntoOffhand(totem());
        // A mismatch restarts the count: only the third match in a row drops it.
        for (int matches : new int[] {2, 2, 3}) {
            // In rounds one and two, two matching ticks are followed by the emptied offhand, a
            // mismatch, so the prediction survives and refills; round three's three matching ticks
            // drop it. The 10 ticks in all stay under the 20-tick limit.
            for (int tick = 0; tick < matches; tick++) {
                client.tick();
            }
            assertEquals(matches < 3, overwriteIsWrittenBack());
        }
    }

    @Test
    void tickWithNoPlayerClearsPredictionsAndOptOut() {
        swapIntoOffhand(totem());
        // The new session's tick with no player must drop the pending prediction.
        newSession();
        assertFalse(overwriteIsWrittenBack());
        optOut(1);
        // The opt-out sent in the last session must no longer apply after this.
        newSession();
        swapIntoOffhand(totem());
        assertTrue(overwriteIsWrittenBack());
    }

    @Test
    void serverUpdateThatContradictsDropsPrediction() {
        ClientPacketListener listener = new ClientPacketListener();
        swapIntoOffhand(totem());
        // Menu 0, slot 45 is the offhand; a server update that agrees (a totem) keeps the
        // prediction, while an empty one contradicts it.
        listener.handleContainerSetSlot(new ClientboundContainerSetSlotPacket(0, 45, totem()));
        assertTrue(overwriteIsWrittenBack());
        listener.handleContainerSetSlot(new ClientboundContainerSetSlotPacket(0, 45, ItemStack.EMPTY));
        assertFalse(overwriteIsWrittenBack());
        swapIntoOffhand(totem());
        // 46 copies fill every inventory menu slot, leaving 2 totems in the offhand, a different
        // count from the predicted stack; the test expects no write-back after it.
        listener.handleContainerContent(new ClientboundContainerSetContentPacket(0, Collections.nCopies(46, new ItemStack(Items.TOTEM_OF_UNDYING, 2))));
        assertFalse(overwriteIsWrittenBack());
    }
}
