// Stand-in for Minecraft's EditBox.
package net.minecraft.client.gui.components;

import java.util.function.*;

import net.minecraft.client.*;
import net.minecraft.client.gui.*;
import net.minecraft.network.chat.*;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32, textColor = 0xE0E0E0;
    private boolean bordered = true;
    private Component hint;
    private Predicate<String> filter = s -> true;

    public EditBox(Font font, int x, int y, int w, int h, Component message) { super(x, y, w, h, message); }

    public String getValue() { return value; }
    public void setValue(String s) { if (filter.test(s)) value = s.substring(0, Math.min(s.length(), maxLength)); }
    public void setFilter(Predicate<String> filter) { this.filter = filter; }
    public void setHint(Component hint) { this.hint = hint; }
    public void setTextColor(int color) { textColor = color; }
    public void setBordered(boolean bordered) { this.bordered = bordered; }
    public int getInnerWidth() { return bordered ? width - 8 : width; }
    public void setMaxLength(int n) { maxLength = n; setValue(value); }

    @Override public boolean charTyped(char c, int modifiers) {
        if (!isFocused() || c < ' ' || c == 127 || c == '\u00a7') return false;
        // Characters are always appended at the end, as no cursor position is kept.
        if (value.length() < maxLength) setValue(value + c);
        return true;
    }

    @Override public boolean keyPressed(int key, int scanCode, int modifiers) {
        // Only backspace (GLFW key 259) is handled, always at the end; Minecraft also handles
        // cursor moves, delete, selection and clipboard.
        if (!isFocused() || key != 259) return false;
        if (!value.isEmpty()) setValue(value.substring(0, value.length() - 1));
        return true;
    }

    @Override protected void renderWidget(GuiGraphics g, int mx, int my, float pt) {
        Font font = Minecraft.getInstance().font;
        int tx = x, ty = y;
        if (bordered) {
            g.fill(x - 1, y - 1, x + width + 1, y + height + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
            g.fill(x, y, x + width, y + height, 0xFF000000);
            tx += 4;
            ty += (height - 8) / 2;
        }
        if (value.isEmpty() && hint != null && !isFocused()) g.drawString(font, hint, tx, ty, 0xFF808080, true);
        else g.drawString(font, font.plainSubstrByWidth(value, getInnerWidth(), true) + (isFocused() ? "_" : ""), tx, ty, textColor, true);
    }
}
