/*
 * Backs the radio station's screen. It has no slots and reads no extra data.
 */
package tornezo.screen;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

import tornezo.init.ModMenuTypes;

public class RadioStationMenu extends PanelMenu {

    public RadioStationMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        super(ModMenuTypes.RADIO_STATION.get(), id);
    }
}
