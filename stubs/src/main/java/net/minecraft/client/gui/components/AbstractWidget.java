// Stand-in for Minecraft's AbstractWidget.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.*;
import net.minecraft.client.gui.components.events.*;
import net.minecraft.network.chat.*;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
    protected int x, y, width, height;
    private Component message;
    protected boolean isHovered;
    public boolean active = true;
    private boolean focused;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    @Override public final void render(GuiGraphics g, int mx, int my, float pt) {
        isHovered = isOver(mx, my);
        renderWidget(g, mx, my, pt);
    }

    protected abstract void renderWidget(GuiGraphics g, int mx, int my, float pt);
    private boolean isOver(double mx, double my) { return mx >= x && my >= y && mx < x + width && my < y + height; }

    @Override public boolean mouseClicked(double mx, double my, int button) {
        if (!active || button != 0 || !isOver(mx, my)) return false;
        // No click sound plays here, unlike Minecraft, which plays one before onClick.
        onClick(mx, my);
        return true;
    }

    public void onClick(double mx, double my) {}
    public boolean isHoveredOrFocused() { return isHovered || focused; }
    public Component getMessage() { return message; }
    public void setMessage(Component message) { this.message = message; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    @Override public void setFocused(boolean focused) { this.focused = focused; }
    @Override public boolean isFocused() { return focused; }
}
