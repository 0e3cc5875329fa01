/*
 * The band converter's screen: a titled vanilla-style panel.
 */
package tornezo.screen;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class BandConverterScreen extends PanelScreen<BandConverterMenu> {

    public BandConverterScreen(BandConverterMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }
}
