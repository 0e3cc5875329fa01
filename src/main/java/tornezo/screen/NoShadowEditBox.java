/*
 * An EditBox drawn without border or text shadow, for fields on paper, with its own hint colour.
 */
package tornezo.screen;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * renderWidget never calls super, so it draws the hint, the text and a blinking underscore cursor
 * itself; that is why setTextColor and setHint also keep their values in fields here.
 */
@OnlyIn(Dist.CLIENT)
public class NoShadowEditBox extends EditBox {

    private final Font font;
    private int textColor = 0xE0E0E0;
    private int hintColor = 0x707070;
    private Component hint;

    public NoShadowEditBox(Font font, int x, int y, int w, int h, Component message) {
        super(font, x, y, w, h, message);
        this.font = font;
        setBordered(false);
    }

    public void setHintColor(int rgb) { hintColor = rgb; }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        textColor = color;
    }

    @Override
    public void setHint(Component hint) {
        super.setHint(hint);
        this.hint = hint;
    }

    @Override
    public void renderWidget(GuiGraphics g, int mx, int my, float pt) {
        // Centres one 8 px line of text: a 14 px tall box puts it at getY() + 3.
        int ty = getY() + (getHeight() - 8) / 2;
        // The hint shows only on an empty, unfocused box, as in the vanilla EditBox.
        if (getValue().isEmpty() && hint != null && !isFocused()) {
            g.drawString(font, hint, getX(), ty, hintColor, false);
            return;
        }
        // With reverse set, it keeps the end of the value that fits in getInnerWidth() - 6 px, so
        // the end of a long value stays in view.
        String shown = font.plainSubstrByWidth(getValue(), getInnerWidth() - 6, true);
        // The cursor blinks every 300 ms, shown while the millisecond count divided by 300 is
        // even.
        if (isFocused() && System.currentTimeMillis() / 300 % 2 == 0) shown += "_";
        g.drawString(font, shown, getX(), ty, textColor, false);
    }
}
