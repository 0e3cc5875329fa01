// Stand-in for Minecraft's AbstractContainerScreen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;
import standin.*;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected int imageWidth = 176, imageHeight = 166, leftPos, topPos;
    protected int titleLabelX = 8, titleLabelY = 6, inventoryLabelY = imageHeight - 94;
    protected final T menu;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.menu = menu;
    }

    @Override protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override public void render(GuiGraphics g, int mx, int my, float pt) {
        super.render(g, mx, my, pt);
        g.pose().pushPose();
        g.pose().translate(leftPos, topPos, 0);
        // Items show as squares coloured from their name's hash code, not as Minecraft's item
        // renders.
        for (Slot s : menu.slots) if (s.hasItem()) g.fill(s.x + 1, s.y + 1, s.x + 15, s.y + 15, 0xFF000000 | s.getItem().getHoverName().getString().hashCode());
        renderLabels(g, mx, my);
        g.pose().popPose();
    }

    @Override public void renderBackground(GuiGraphics g, int mx, int my, float pt) {
        super.renderBackground(g, mx, my, pt);
        renderBg(g, pt, mx, my);
    }

    protected abstract void renderBg(GuiGraphics g, float pt, int mx, int my);

    protected void renderLabels(GuiGraphics g, int mx, int my) {
        g.drawString(font, title, titleLabelX, titleLabelY, 0x404040, false);
        g.drawString(font, Component.translatable("container.inventory"), 8, inventoryLabelY, 0x404040, false);
    }

    protected void renderTooltip(GuiGraphics g, int x, int y) {
        Slot s = slotAt(x, y);
        if (s != null && s.hasItem()) g.drawString(font, s.getItem().getHoverName(), x + 12, y - 12, 0xFFFFFF, true);
    }

    @Override public boolean mouseClicked(double mx, double my, int button) {
        if (super.mouseClicked(mx, my, button)) return true;
        Slot s = slotAt(mx, my);
        // Clicks go straight to a pickup or quick-move slot click, with none of Minecraft's
        // drag-spreading or other click types.
        if (s != null) Host.clickSlot(menu.containerId, s.index, button, shiftDown ? ClickType.QUICK_MOVE : ClickType.PICKUP);
        return s != null;
    }

    private Slot slotAt(double mx, double my) {
        double x = mx - leftPos, y = my - topPos;
        for (Slot s : menu.slots) if (x >= s.x - 1 && x < s.x + 17 && y >= s.y - 1 && y < s.y + 17) return s;
        return null;
    }

    @Override public void tick() { containerTick(); }
    protected void containerTick() {}

    @Override public void onClose() {
        minecraft.player.closeContainer();
        super.onClose();
    }
}
