/*
 * The square title-screen button that opens the audio library setup. It has no text: it draws a
 * dark tile with a light border and a small speaker icon from plain fills, brighter while hovered
 * or focused. Its narration reads the setup screen's title.
 */
package tornezo.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class LibIconButton extends Button {

    public LibIconButton(int x, int y, int size, Button.OnPress onPress) {
        super(x, y, size, size, Component.translatable("gui.glaidens_radio_mod.audio_libs.title"),
                onPress, DEFAULT_NARRATION);
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x = getX(), y = getY(), s = getWidth();
        int fg = isHoveredOrFocused() ? 0xFFFFFFA0 : 0xFFE0E0E0;
        g.fill(x, y, x + s, y + s, fg);
        g.fill(x + 1, y + 1, x + s - 1, y + s - 1, 0xFF303030);
        // Speaker in eighths of the tile: a box, a cone, then two sound waves.
        int u = Math.max(1, s / 8);
        int cy = y + s / 2;
        g.fill(x + 2 * u, cy - u, x + 3 * u, cy + u, fg);
        g.fill(x + 3 * u, cy - 2 * u, x + 4 * u, cy + 2 * u, fg);
        g.fill(x + 5 * u, cy - u, x + 5 * u + u / 2 + 1, cy + u, fg);
        g.fill(x + 6 * u, cy - 2 * u, x + 6 * u + u / 2 + 1, cy + 2 * u, fg);
    }
}
