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

    @Override public void onClick(double mx, double my) { slide(mx, my); }
    @Override public boolean mouseDragged(double mx, double my, int button, double dx, double dy) { slide(mx, my); return true; }

    // A slider row takes the pointer's place along it, 4 px in from each end, as its value.
    @SuppressWarnings("unchecked")
    private void slide(double mx, double my) {
        int left = x + width / 2 - 155, row = (int) Math.floor((my - y - 4) / 25);
        // Boolean rows ignore clicks here; Minecraft toggles them.
        if (row < 0 || row >= children.size() || !(children.get(row).option.values() instanceof OptionInstance.UnitDouble)) return;
        ((OptionInstance<Double>) children.get(row).option).set(Math.max(0, Math.min(1, (mx - left - 4) / 302)));
    }

    /**
     * Rows are flat bars with text, not Minecraft's slider and button widgets.
     */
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
