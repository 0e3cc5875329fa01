// Stand-in for Minecraft's OptionsList.
package net.minecraft.client.gui.components;

import java.util.*;

import net.minecraft.client.*;
import net.minecraft.client.gui.*;
import net.minecraft.network.chat.*;

public class OptionsList extends AbstractWidget {
    private final List<Entry> children = new ArrayList<>();

    public OptionsList(int x, int y, int w, int h) { super(x, y, w, h, Component.empty()); }

    public void addBig(OptionInstance<?> option) { children.add(new Entry(option)); }
    public List<Entry> children() { return children; }

    @Override protected void renderWidget(GuiGraphics g, int mx, int my, float pt) {
        int left = x + width / 2 - 155, top = y + 4;
        for (Entry e : children) {
            g.fill(left, top, left + 310, top + 20, 0xFF6F6F6F);
            g.drawCenteredString(Minecraft.getInstance().font, e.option.toString(), left + 155, top + 6, 0xFFFFFF);
            top += 25;
        }
    }

    public static class Entry {
        public final OptionInstance<?> option;
        Entry(OptionInstance<?> option) { this.option = option; }
    }
}
