// Stand-in for Minecraft's MultiPlayerGameMode: slot clicks go to the server menu.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import standin.Host;

public class MultiPlayerGameMode {
    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType type, Player player) {
        Host.clickSlot(containerId, slotId, button, type);
    }
}
