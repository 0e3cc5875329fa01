/*
 * The interdimensional retranslator's screen: a titled vanilla-style panel.
 */
package tornezo.screen;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class InterdimRetranslatorScreen extends PanelScreen<InterdimRetranslatorMenu> {

    public InterdimRetranslatorScreen(InterdimRetranslatorMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }
}
