/*
 * The walkie-talkie's screen: a titled vanilla-style panel.
 */
package tornezo.screen;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class WalkieTalkieScreen extends PanelScreen<WalkieTalkieMenu> {

    /**
     * Adds nothing to PanelScreen: the panel and title come from its renderBg and renderLabels.
     */
    public WalkieTalkieScreen(WalkieTalkieMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }
}
