/*
 * Backs the band converter's screen. It has no slots and reads no extra data.
 */
package tornezo.screen;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

import tornezo.init.ModMenuTypes;

public class BandConverterMenu extends PanelMenu {

    public BandConverterMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        super(ModMenuTypes.BAND_CONVERTER.get(), id);
    }
}
