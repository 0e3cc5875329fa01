// Stand-in for Minecraft's GuiGraphics: draws on a BufferedImage.
package net.minecraft.client.gui;

import java.awt.*;
import java.awt.image.*;
import java.io.*;
import java.util.*;
import javax.imageio.*;

import com.mojang.blaze3d.vertex.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.*;

public class GuiGraphics {
    private static final Map<ResourceLocation, BufferedImage> TEXTURES = new HashMap<>();
    private final PoseStack pose = new PoseStack();
    private final Graphics2D g;

    public GuiGraphics(BufferedImage image) { g = image.createGraphics(); }

    public PoseStack pose() { return pose; }

    private Graphics2D paint(int color) {
        g.setTransform(pose.transform());
        g.setColor(new Color(color, true));
        return g;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        paint(color).fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (shadow) drawString(font, text, x + 1, y + 1, (color & 0xFCFCFC) >> 2 | color & 0xFF000000, false);
        paint(color);
        // Each non-space character is a plain 5 by 7 block here, unlike Minecraft, which draws
        // font glyphs.
        for (int i = 0; i < text.length(); i++) if (!Character.isWhitespace(text.charAt(i))) g.fillRect(x + 6 * i, y, 5, 7);
        return x + font.width(text) + (shadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) { return drawString(font, text.getString(), x, y, color, shadow); }
    public void drawCenteredString(Font font, String text, int x, int y, int color) { drawString(font, text, x - font.width(text) / 2, y, color, true); }
    public void drawCenteredString(Font font, Component text, int x, int y, int color) { drawCenteredString(font, text.getString(), x, y, color); }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        // Textures are read straight from the classpath and cached in a static map here, not
        // through Minecraft's texture manager.
        BufferedImage img = TEXTURES.computeIfAbsent(texture, GuiGraphics::load);
        double sx = img.getWidth() / (double) texW, sy = img.getHeight() / (double) texH;
        paint(0).drawImage(img, x, y, x + w, y + h, (int) (u * sx), (int) (v * sy), (int) ((u + w) * sx), (int) ((v + h) * sy), null);
    }

    private static BufferedImage load(ResourceLocation t) {
        try { return ImageIO.read(GuiGraphics.class.getResource("/assets/" + t.getNamespace() + "/" + t.getPath())); }
        catch (IOException e) { throw new UncheckedIOException(e); }
    }
}
