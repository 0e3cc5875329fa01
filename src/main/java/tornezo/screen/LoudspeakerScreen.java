/*
 * The loudspeaker's screen: a titled vanilla-style panel.
 */
package tornezo.screen;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class LoudspeakerScreen extends PanelScreen<LoudspeakerMenu> {

    public LoudspeakerScreen(LoudspeakerMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }
}
