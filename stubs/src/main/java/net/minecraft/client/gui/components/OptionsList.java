// Stand-in for Minecraft 1.21.1's OptionsList: one row per option.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class OptionsList extends AbstractWidget {
    private final List<Entry> children = new ArrayList<>();

    public OptionsList(int x, int y, int width, int height) { super(x, y, width, height, Component.empty()); }

    public void addBig(OptionInstance<?> option) { children.add(new Entry(option)); }

    /** The rows in order; the list is live and may be reordered. */
    public List<Entry> children() { return children; }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int left = getX() + width / 2 - 155;
        for (int i = 0; i < children.size(); i++) {
            int top = getY() + 4 + i * 25;
            g.fill(left, top, left + 310, top + 20, 0xFF6F6F6F);
            g.drawCenteredString(Minecraft.getInstance().font, children.get(i).option.toString(), left + 155, top + 6, 0xFFFFFF);
        }
    }

    public static class Entry {
        public final OptionInstance<?> option;

        Entry(OptionInstance<?> option) { this.option = option; }
    }
}
