/*
 * The smart radio tower's screen: a titled vanilla-style panel.
 */
package tornezo.screen;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class SmartRadioTowerScreen extends PanelScreen<SmartRadioTowerMenu> {

    public SmartRadioTowerScreen(SmartRadioTowerMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }
}
