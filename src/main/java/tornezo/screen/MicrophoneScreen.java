/*
 * The microphone block's screen: a titled vanilla-style panel.
 */
package tornezo.screen;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class MicrophoneScreen extends PanelScreen<MicrophoneMenu> {

    public MicrophoneScreen(MicrophoneMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }
}
