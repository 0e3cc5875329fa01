/*
 * The radio transmitter's screen: its three cassette slots and the player inventory on a titled
 * panel, with the frequency field under the slots.
 */
package tornezo.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class RadioTransmitterScreen extends AbstractContainerScreen<RadioTransmitterMenu> {

    public RadioTransmitterScreen(RadioTransmitterMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }

    @Override
    protected void init() {
        // Must run first: it computes leftPos and topPos, which place the field below.
        super.init();
        // Y 44 sits under the cassette row (y 20, 16 px tall), and x 8 lines up with the
        // inventory's left edge.
        FrequencyField field = new FrequencyField(font, leftPos + 8, topPos + 44, menu.getBlockPos());
        addRenderableWidget(field.box);
        addRenderableWidget(field.set);
    }

    @Override
    protected void renderBg(GuiGraphics g, float pt, int mx, int my) {
        // Frames every slot the menu holds, cassettes and inventory alike, so no slot needs its
        // own drawing here.
        VanillaGuiStyle.drawMenu(g, menu, leftPos, topPos, imageWidth, imageHeight);
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        super.render(g, mx, my, pt);
        // Called after super.render, so a hovered slot's tooltip draws over the slots and widgets.
        renderTooltip(g, mx, my);
    }
}
