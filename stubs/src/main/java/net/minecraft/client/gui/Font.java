// Stand-in for Minecraft's Font: 6 pixels a character.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) { return text.length() * 6; }
    // Only the tail is ever kept.
    public String plainSubstrByWidth(String text, int maxWidth, boolean tail) { return text.substring(Math.max(0, text.length() - maxWidth / 6)); }
}
