/*
 * The radio station's screen: a titled vanilla-style panel.
 */
package tornezo.screen;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class RadioStationScreen extends PanelScreen<RadioStationMenu> {

    public RadioStationScreen(RadioStationMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }
}
