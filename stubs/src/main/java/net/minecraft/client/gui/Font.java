// Stand-in for Minecraft's Font.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) { return text.length() * 6; }

    public String plainSubstrByWidth(String text, int maxWidth, boolean tail) {
        int n = Math.min(text.length(), maxWidth / 6);
        return tail ? text.substring(text.length() - n) : text.substring(0, n);
    }
}
