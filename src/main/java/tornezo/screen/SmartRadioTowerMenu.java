/*
 * Backs the smart radio tower's screen. It has no slots and reads no extra data.
 */
package tornezo.screen;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

import tornezo.init.ModMenuTypes;

public class SmartRadioTowerMenu extends PanelMenu {

    public SmartRadioTowerMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        super(ModMenuTypes.SMART_RADIO_TOWER.get(), id);
    }
}
