// Stand-in for the game's menu.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();

    // The client has no listeners to tell of changes.
    public void broadcastChanges() {
    }
}
