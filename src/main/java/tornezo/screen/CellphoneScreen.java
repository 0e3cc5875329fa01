/*
 * The cellphone's screen: its number, the two cassette slots (ringtone, waiting music) and the
 * player inventory where CellphoneMenu puts them, a dial field and the Call, Answer and Hang up
 * buttons, each sent to the server as a C2SCellphone for the phone's hand. The held phone-number
 * papers float above it as PhonePaperOverlay windows, rebuilt on every init, drawn over the phone
 * and given the mouse first; a clicked number goes into the dial field.
 */
package tornezo.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.PacketDistributor;

import tornezo.client.screen.PhonePaperOverlay;
import tornezo.network.RadioNetwork;

@OnlyIn(Dist.CLIENT)
public class CellphoneScreen extends AbstractContainerScreen<CellphoneMenu> {

    /** Dial row and button row, below where the paper windows first open in a small window. */
    private static final int DIAL_Y = 106, BUTTONS_Y = 122;

    private final PhonePaperOverlay papers = new PhonePaperOverlay();
    private EditBox dial;

    public CellphoneScreen(CellphoneMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // The hotbar ends 74 px below INV_Y; the inventory label sits 12 px above the grid.
        this.imageHeight = CellphoneMenu.INV_Y + 82;
        this.inventoryLabelY = CellphoneMenu.INV_Y - 12;
    }

    @Override
    protected void init() {
        super.init();
        int x = leftPos + 8, y = topPos;
        // Numbers are at most six digits, as on the paper.
        dial = addRenderableWidget(new EditBox(font, x, y + DIAL_Y, 100, 14, Component.literal("number")));
        dial.setMaxLength(6);
        dial.setFilter(s -> s.chars().allMatch(Character::isDigit));
        addRenderableWidget(Button.builder(Component.literal("Call"), b -> send(0)).bounds(x + 104, y + DIAL_Y, 56, 14).build());
        addRenderableWidget(Button.builder(Component.literal("Answer"), b -> send(1)).bounds(x, y + BUTTONS_Y, 78, 14).build());
        addRenderableWidget(Button.builder(Component.literal("Hang up"), b -> send(2)).bounds(x + 82, y + BUTTONS_Y, 78, 14).build());
        papers.rebuild(leftPos, topPos, imageWidth);
    }

    private void send(int action) {
        PacketDistributor.sendToServer(new RadioNetwork.C2SCellphone(menu.getHandOrd(), action, dial.getValue()));
    }

    /** The paper windows lie on top, so they take a click before the phone does. */
    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        return papers.mouseClicked(mx, my, button, dial::setValue) || super.mouseClicked(mx, my, button);
    }

    @Override
    public boolean mouseDragged(double mx, double my, int button, double dx, double dy) {
        return papers.mouseDragged(mx, my, button) || super.mouseDragged(mx, my, button, dx, dy);
    }

    @Override
    public boolean mouseReleased(double mx, double my, int button) {
        papers.mouseReleased();
        return super.mouseReleased(mx, my, button);
    }

    /** While the dial field is focused every key but Esc edits it, so digits don't swap hotbar slots. */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode != 256 && dial.isFocused()) {
            dial.keyPressed(keyCode, scanCode, modifiers);
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    protected void renderBg(GuiGraphics g, float pt, int mx, int my) {
        VanillaGuiStyle.drawMenu(g, menu, leftPos, topPos, imageWidth, imageHeight);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mx, int my) {
        super.renderLabels(g, mx, my);
        g.drawString(font, "No. " + menu.getOwnNumber(), 8, 20, 0x404040, false);
        g.drawString(font, "Ring", CellphoneMenu.RING_X - 28, CellphoneMenu.RING_Y + 4, 0x404040, false);
        g.drawString(font, "Wait", CellphoneMenu.WAIT_X - 28, CellphoneMenu.WAIT_Y + 4, 0x404040, false);
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        super.render(g, mx, my, pt);
        papers.render(g, mx, my);
        renderTooltip(g, mx, my);
    }
}
