/*
 * The phone-number paper's Add and remove button: a vanilla Button drawn flat in the sheet's brown
 * ink colours so it reads as part of the paper.
 */
package tornezo.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class BrownButton extends Button {

    public BrownButton(int x, int y, int w, int h, Component label, Button.OnPress onPress) {
        super(x, y, w, h, label, onPress, DEFAULT_NARRATION);
    }

    @Override
    public void renderWidget(GuiGraphics g, int mx, int my, float pt) {
        VanillaGuiStyle.drawFlatButton(g, this, 0xFFC9AE84, 0xFF8A7458, 0xFF3A2E1E);
    }
}
