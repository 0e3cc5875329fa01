// Stand-in for Minecraft 1.21.1's MultiPlayerGameMode: slot clicks go to the server menu.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import standin.Host;

public class MultiPlayerGameMode {
    public void handleInventoryMouseClick(int containerId, int slotId, int mouseButton, ClickType clickType, Player player) {
        Host.clickSlot(containerId, slotId, mouseButton, clickType);
    }
}
