// Stand-in for Minecraft's Screen.
package net.minecraft.client.gui.screens;

import java.util.*;

import net.minecraft.client.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.components.*;
import net.minecraft.client.gui.components.events.*;
import net.minecraft.network.chat.*;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.*;

public abstract class Screen implements Renderable {
    public static boolean shiftDown; // Stand-in: shift held, for shift-clicks.
    protected final Component title;
    public int width, height;
    protected Minecraft minecraft;
    protected Font font;
    private final List<GuiEventListener> children = new ArrayList<>();
    private GuiEventListener focused;

    protected Screen(Component title) { this.title = title; }

    public final void init(Minecraft mc, int width, int height) {
        minecraft = mc;
        font = mc.font;
        this.width = width;
        this.height = height;
        clearWidgets();
        init();
        // Only the Post init event is posted here; NeoForge also posts Init.Pre before init.
        NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this));
    }

    protected void init() {}
    protected <T extends GuiEventListener & Renderable> T addRenderableWidget(T widget) { children.add(widget); return widget; }

    public void addWidget(GuiEventListener l) { children.add(l); }

    protected void clearWidgets() {
        children.clear();
        focused = null;
    }

    public List<? extends GuiEventListener> children() { return children; }

    @Override public void render(GuiGraphics g, int mx, int my, float pt) {
        renderBackground(g, mx, my, pt);
        for (GuiEventListener c : children) if (c instanceof Renderable r) r.render(g, mx, my, pt);
    }

    /**
     * A flat translucent fill stands in for Minecraft's blurred or dirt background.
     */
    public void renderBackground(GuiGraphics g, int mx, int my, float pt) { g.fill(0, 0, width, height, 0xC8101010); }
    public void tick() {}
    public void removed() {}
    public void onClose() { minecraft.setScreen(null); }
    public boolean shouldCloseOnEsc() { return true; }
    public GuiEventListener getFocused() { return focused; }

    public void setFocused(GuiEventListener l) {
        if (focused != null) focused.setFocused(false);
        if (l != null) l.setFocused(true);
        focused = l;
    }

    public boolean mouseClicked(double mx, double my, int button) {
        for (GuiEventListener c : children) if (c.mouseClicked(mx, my, button)) { setFocused(c); return true; }
        return false;
    }

    public boolean mouseReleased(double mx, double my, int button) { return false; }
    public boolean mouseDragged(double mx, double my, int button, double dx, double dy) { return focused != null && focused.mouseDragged(mx, my, button, dx, dy); }

    public boolean keyPressed(int key, int scanCode, int modifiers) {
        if (key == 256 && shouldCloseOnEsc()) { onClose(); return true; }
        // Tab and arrow-key focus navigation are absent here, unlike Minecraft.
        return focused != null && focused.keyPressed(key, scanCode, modifiers);
    }

    public boolean charTyped(char c, int modifiers) { return focused != null && focused.charTyped(c, modifiers); }
}
