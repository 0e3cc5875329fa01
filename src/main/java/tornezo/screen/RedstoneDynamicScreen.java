/*
 * The redstone cassette player's screen: its slot and the player inventory on a titled panel, a
 * row of the five modes (the current one greyed out) and a volume bar spanning 0 to 3. Each choice
 * is sent to the server at once, which applies it to the block entity.
 */
package tornezo.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.PacketDistributor;

import tornezo.network.RadioNetwork;

@OnlyIn(Dist.CLIENT)
public class RedstoneDynamicScreen extends AbstractContainerScreen<RedstoneDynamicMenu> {

    /** Button labels in mode order: repeat, standard, queue, override, toggle. */
    private static final String[] MODES = { "Loop", "Std", "Queue", "Ovrd", "Togl" };

    /** The volume bar, relative to the panel. */
    private static final int VOL_X = 8, VOL_Y = 62, VOL_W = 120, VOL_H = 6;

    private final Button[] modeButtons = new Button[MODES.length];
    private float volume;

    public RedstoneDynamicScreen(RedstoneDynamicMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        volume = menu.getVolume();
    }

    @Override
    protected void init() {
        super.init();
        for (int i = 0; i < MODES.length; i++) {
            final int mode = i;
            modeButtons[i] = addRenderableWidget(Button.builder(Component.literal(MODES[i]), b -> chooseMode(mode))
                    .bounds(leftPos + 8 + i * 33, topPos + 42, 31, 14).build());
        }
        showMode(menu.getMode());
    }

    private void chooseMode(int mode) {
        showMode(mode);
        PacketDistributor.sendToServer(new RadioNetwork.C2SRedstoneDynamic(menu.getBlockPos(), mode, 0f));
    }

    private void showMode(int mode) {
        for (int i = 0; i < modeButtons.length; i++) modeButtons[i].active = i != mode;
    }

    /** A click on the bar sets the volume from where it lands: the left end is 0, the right end 3. */
    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        double x = mx - leftPos - VOL_X, y = my - topPos - VOL_Y;
        if (button == 0 && x >= 0 && x <= VOL_W && y >= -2 && y <= VOL_H + 2) {
            volume = (float) (3 * x / VOL_W);
            PacketDistributor.sendToServer(new RadioNetwork.C2SRedstoneDynamic(menu.getBlockPos(), -1, volume));
            return true;
        }
        return super.mouseClicked(mx, my, button);
    }

    @Override
    protected void renderBg(GuiGraphics g, float pt, int mx, int my) {
        VanillaGuiStyle.drawMenu(g, menu, leftPos, topPos, imageWidth, imageHeight);
        int bx = leftPos + VOL_X, by = topPos + VOL_Y;
        VanillaGuiStyle.drawBarFrame(g, bx, by, VOL_W, VOL_H);
        g.fill(bx, by, bx + VOL_W, by + VOL_H, 0xFF333333);
        // Red above 1.0, as on the boombox.
        g.fill(bx, by, bx + (int) (VOL_W * volume / 3f), by + VOL_H, volume > 1f ? 0xFFCC4444 : 0xFF4488CC);
        g.drawString(font, "Vol " + (int) (volume * 100) + "%", bx + VOL_W + 4, by - 1, 0xFF404040, false);
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        super.render(g, mx, my, pt);
        renderTooltip(g, mx, my);
    }
}
