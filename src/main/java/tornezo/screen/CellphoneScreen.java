/*
 * The cellphone's screen: its two cassette slots and the player inventory on a titled panel, sized
 * to CellphoneMenu's layout.
 */
package tornezo.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class CellphoneScreen extends AbstractContainerScreen<CellphoneMenu> {

    public CellphoneScreen(CellphoneMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // The hotbar ends 74 px below INV_Y; the inventory label sits 12 px above the grid.
        this.imageHeight = CellphoneMenu.INV_Y + 82;
        this.inventoryLabelY = CellphoneMenu.INV_Y - 12;
    }

    @Override
    protected void renderBg(GuiGraphics g, float pt, int mx, int my) {
        VanillaGuiStyle.drawMenu(g, menu, leftPos, topPos, imageWidth, imageHeight);
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        super.render(g, mx, my, pt);
        renderTooltip(g, mx, my);
    }
}
