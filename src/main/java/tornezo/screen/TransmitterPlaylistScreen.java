/*
 * A transmitter's playlist screen: a titled vanilla-style panel.
 */
package tornezo.screen;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class TransmitterPlaylistScreen extends PanelScreen<TransmitterPlaylistMenu> {

    public TransmitterPlaylistScreen(TransmitterPlaylistMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }
}
