// Stand-in for Minecraft's Button.
package net.minecraft.client.gui.components;

import net.minecraft.client.*;
import net.minecraft.client.gui.*;
import net.minecraft.network.chat.*;

public class Button extends AbstractWidget {
    protected static final Object DEFAULT_NARRATION = null;
    protected final OnPress onPress;

    protected Button(int x, int y, int w, int h, Component message, OnPress onPress, Object narration) {
        super(x, y, w, h, message);
        this.onPress = onPress;
    }

    // Stand-in: the button is its own builder.
    public static Button builder(Component message, OnPress onPress) { return new Button(0, 0, 150, 20, message, onPress, DEFAULT_NARRATION); }
    public Button build() { return this; }

    public Button bounds(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        width = w;
        height = h;
        return this;
    }

    public void onPress() { onPress.onPress(this); }
    @Override public void onClick(double mx, double my) { onPress(); }

    /**
     * Drawn as flat coloured boxes here, unlike Minecraft, which draws the button sprite.
     */
    @Override protected void renderWidget(GuiGraphics g, int mx, int my, float pt) {
        g.fill(x, y, x + width, y + height, 0xFF000000);
        g.fill(x + 1, y + 1, x + width - 1, y + height - 1, !active ? 0xFF3F3F3F : isHoveredOrFocused() ? 0xFF8C8CB4 : 0xFF6F6F6F);
        g.drawCenteredString(Minecraft.getInstance().font, getMessage(), x + width / 2, y + (height - 8) / 2, active ? 0xFFFFFF : 0xA0A0A0);
    }

    public interface OnPress { void onPress(Button button); }
}
