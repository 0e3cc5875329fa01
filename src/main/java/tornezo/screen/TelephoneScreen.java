/*
 * The landline telephone's screen: a titled vanilla-style panel.
 */
package tornezo.screen;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class TelephoneScreen extends PanelScreen<TelephoneMenu> {

    public TelephoneScreen(TelephoneMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }
}
