/*
 * The screen of both Radio Receiver blocks: a titled vanilla-style panel with the frequency field.
 */
package tornezo.screen;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class RadioReceiverScreen extends PanelScreen<RadioReceiverMenu> {

    public RadioReceiverScreen(RadioReceiverMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }

    @Override
    protected void init() {
        super.init();
        FrequencyField field = new FrequencyField(font, leftPos + 8, topPos + 24, menu.getBlockPos());
        addRenderableWidget(field.box);
        addRenderableWidget(field.set);
    }
}
