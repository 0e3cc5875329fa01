/*
 * Backs the transmitter playlist's screen. It has no slots and reads no extra data.
 */
package tornezo.screen;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

import tornezo.init.ModMenuTypes;

public class TransmitterPlaylistMenu extends PanelMenu {

    public TransmitterPlaylistMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        super(ModMenuTypes.TRANSMITTER_PLAYLIST.get(), id);
    }
}
