/*
 * Static drawing helpers that give the mod's screens a vanilla look from plain fills: panels,
 * sunken slot and bar frames, and flat buttons.
 */
package tornezo.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class VanillaGuiStyle {

    /** Vanilla-style panel: black outline, white top-left and grey bottom-right bevel, grey face. */
    public static void drawBackground(GuiGraphics g, int x, int y, int w, int h) {
        g.fill(x, y, x + w, y + h, 0xFF000000);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, 0xFF555555);
        g.fill(x + 1, y + 1, x + w - 2, y + h - 2, 0xFFFFFFFF);
        g.fill(x + 2, y + 2, x + w - 2, y + h - 2, 0xFFC6C6C6);
    }

    /**
     * Sunken 1 px frame just outside the given area: dark top and left, white right and bottom.
     * The caller fills the inside afterwards.
     */
    public static void drawBarFrame(GuiGraphics g, int x, int y, int w, int h) {
        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, 0xFFFFFFFF);
        g.fill(x - 1, y - 1, x + w, y + h, 0xFF373737);
    }

    /** A container screen's panel with a slot frame under each of the menu's slots. */
    static void drawMenu(GuiGraphics g, AbstractContainerMenu menu, int x, int y, int w, int h) {
        drawBackground(g, x, y, w, h);
        for (Slot s : menu.slots) {
            drawBarFrame(g, x + s.x, y + s.y, 16, 16);
            g.fill(x + s.x, y + s.y, x + s.x + 16, y + s.y + 16, 0xFF8B8B8B);
        }
    }

    /**
     * Flat button: a 1 px edge, a face lightened by 0x18 per channel while hovered or focused, and
     * the label centred without shadow.
     */
    static void drawFlatButton(GuiGraphics g, Button b, int face, int edge, int text) {
        int x = b.getX(), y = b.getY(), w = b.getWidth(), h = b.getHeight();
        g.fill(x, y, x + w, y + h, edge);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, b.isHoveredOrFocused() ? face + 0x181818 : face);
        Font font = Minecraft.getInstance().font;
        String label = b.getMessage().getString();
        g.drawString(font, label, x + (w - font.width(label)) / 2, y + (h - 8) / 2, text, false);
    }
}
