/*
 * The screen of both Radio Receiver blocks: a titled vanilla-style panel with the frequency field.
 */
package tornezo.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class RadioReceiverScreen extends AbstractContainerScreen<RadioReceiverMenu> {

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

    @Override
    protected void renderBg(GuiGraphics g, float pt, int mx, int my) {
        VanillaGuiStyle.drawBackground(g, leftPos, topPos, imageWidth, imageHeight);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mx, int my) {
        g.drawString(font, title, titleLabelX, titleLabelY, 0x404040, false);
    }
}
