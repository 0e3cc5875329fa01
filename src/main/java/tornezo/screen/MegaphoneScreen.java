/*
 * Shows a draggable volume slider for the megaphone and sends the chosen level to the server. The
 * level is copied from the menu at construction. A click inside the bar starts a drag and mouse
 * movement updates the local value. Only the release writes the value back to the menu and sends a
 * C2SMegaphoneVolume with the menu's hand id, so one drag sends one packet.
 */
package tornezo.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.PacketDistributor;

import tornezo.network.RadioNetwork;

/** Megaphone volume slider — drag to set the level; the new value is sent on release. */
@OnlyIn(Dist.CLIENT)
public class MegaphoneScreen extends AbstractContainerScreen<MegaphoneMenu> {

    private static final int W = 176;
    private static final int H = 80;

    // Slider bar position and size.
    private static final int BAR_X = 30;
    private static final int BAR_Y = 38;
    private static final int BAR_W = 108;
    private static final int BAR_H = 6;

    /**
     * Screen-local level in 0..1; the menu's copy is updated only in send.
     */
    private float level;
    private boolean dragging = false;

    public MegaphoneScreen(MegaphoneMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth  = W;
        this.imageHeight = H;
        this.level = menu.getLevel();
    }

    private void send() {
        this.menu.setLevel(level);
        PacketDistributor.sendToServer(
                new RadioNetwork.C2SMegaphoneVolume(this.menu.getHand(), level));
    }

    @Override
    protected void renderBg(GuiGraphics g, float pt, int mx, int my) {
        VanillaGuiStyle.drawBackground(g, leftPos, topPos, W, H);
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        super.render(g, mx, my, pt);
        // Title
        g.drawString(this.font, this.title, leftPos + 8, topPos + 6, 0x555555, false);
        // Example: a level of 0.456 shows as Volume: 46%.
        g.drawString(this.font, "Volume: " + Math.round(level * 100) + "%",
                leftPos + 8, topPos + 22, 0xCC6600, false);
        // Slider
        renderBar(g);
        renderTooltip(g, mx, my);
    }

    private void renderBar(GuiGraphics g) {
        int bx = leftPos + BAR_X, by = topPos + BAR_Y;
        VanillaGuiStyle.drawBarFrame(g, bx, by, BAR_W, BAR_H);
        g.fill(bx, by, bx + BAR_W, by + BAR_H, 0xFF333333);
        // The fill width is truncated to whole pixels: a level of 0.5 gives 54 of 108 px, and the
        // handle is drawn 1 px either side of that edge.
        int filled = (int) (BAR_W * level);
        g.fill(bx, by, bx + filled, by + BAR_H, 0xFFCC7722);
        // Drag handle.
        g.fill(bx + filled - 1, by - 2, bx + filled + 1, by + BAR_H + 2, 0xFFFFFFFF);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mx, int my) {}

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // Only a left click in the bar starts a drag, and the value jumps to the click position at
        // once.
        if (button == 0 && isInBar(mx, my)) {
            dragging = true;
            updateDrag(mx);
            return true;
        }
        return super.mouseClicked(mx, my, button);
    }

    @Override
    public boolean mouseDragged(double mx, double my, int b, double dx, double dy) {
        if (dragging) { updateDrag(mx); return true; }
        return super.mouseDragged(mx, my, b, dx, dy);
    }

    @Override
    public boolean mouseReleased(double mx, double my, int b) {
        // A packet is sent only when the drag began in the bar, so releases elsewhere send
        // nothing.
        if (dragging) { send(); dragging = false; }
        return super.mouseReleased(mx, my, b);
    }

    private boolean isInBar(double mx, double my) {
        int bx = leftPos + BAR_X, by = topPos + BAR_Y;
        // The hit area reaches 2 px past each end and 4 px above and below the 6 px bar, so the
        // thin bar and its handle are easier to grab.
        return mx >= bx - 2 && mx <= bx + BAR_W + 2 && my >= by - 4 && my <= by + BAR_H + 4;
    }

    private void updateDrag(double mx) {
        int bx = leftPos + BAR_X;
        // The position maps linearly across the bar width and is clamped, so dragging past either
        // end pins the level at 0 or 1; for example, 27 px in gives 27/108 = 0.25.
        level = Math.max(0f, Math.min(1f, (float)(mx - bx) / BAR_W));
    }
}
