/*
 * The boombox screen's Play, Stop and Repeat button: a vanilla Button drawn flat in the boombox's
 * dark plastic colours.
 */
package tornezo.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class BoomboxButton extends Button {

    public BoomboxButton(int x, int y, int w, int h, Component label, Button.OnPress onPress) {
        super(x, y, w, h, label, onPress, DEFAULT_NARRATION);
    }

    @Override
    public void renderWidget(GuiGraphics g, int mx, int my, float pt) {
        VanillaGuiStyle.drawFlatButton(g, this, 0xFF3A2A20, 0xFF140C08, 0xFFF2E4D2);
    }
}
