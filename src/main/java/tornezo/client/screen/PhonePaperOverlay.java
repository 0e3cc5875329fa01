/*
 * Builds floating paper windows from phone-number paper items and handles their clicks and drags
 * for the owning phone screen. rebuild makes one window per paper and gives each a position, taken
 * from the static SAVED map by paper id or else from a cascade. That map is shared across
 * instances, so positions outlast a single overlay. The owner must call rebuild with the phone's
 * bounds and forward clicks, drags and releases. Windows draw in list order, so the last is on
 * top. Clicks are tested from the top down, and a hit either sends a number to the dial sink or
 * starts a drag.
 */
package tornezo.client.screen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import tornezo.item.PhoneNumberPaperItem;
import tornezo.screen.RadioSounds;

/**
 * Draggable "paper windows" floating on the phone screen. A phone number
 * paper in the offhand (or, failing that, every one in the inventory) opens
 * as a small paper window showing its numbers under its title.
 *
 * Click a number → hand it to the dial sink; click empty paper → drag the
 * window around the screen. Its position is remembered per paper id.
 */
@OnlyIn(Dist.CLIENT)
public class PhonePaperOverlay {

    // One texture per paper variant.
    private static final ResourceLocation[] TEXTURES = {
            ResourceLocation.fromNamespaceAndPath("glaidens_radio_mod",
                    "textures/gui/phone_number_paper_0.png"),
            ResourceLocation.fromNamespaceAndPath("glaidens_radio_mod",
                    "textures/gui/phone_number_paper_1.png"),
            ResourceLocation.fromNamespaceAndPath("glaidens_radio_mod",
                    "textures/gui/phone_number_paper_2.png"),
    };
    // Texture panel origin within the 256x256 texture and panel size.
    private static final int TEX_U = 4, TEX_V = 1, W = 100, H = 106, TEX_SIZE = 256;
    private static final int PAD_X = 10;
    private static final int TITLE_Y = 6;
    /**
     * Row i starts at LIST_Y + i × ROW_H, so the seven rows span y offsets 20 to 97 inside the
     * 106-pixel panel.
     */
    private static final int LIST_Y = 20;
    private static final int ROW_H = 11;
    private static final int LIST_ROWS = 7;
    private static final int TEXT_COLOR = 0x3A2E1E;
    private static final int HOVER_COLOR = 0xAA0000;

    // Window positions per paper id; papers with an empty id get a
    // cascaded position instead.
    private static final Map<String, int[]> SAVED = new HashMap<>();

    /**
     * One open paper: its entries, id, title and texture variant are fixed, and only x and y
     * change while it is dragged.
     */
    private static final class Win {
        final List<PhoneNumberPaperItem.Entry> entries;
        final String id, title;
        final int variant;
        int x, y;

        Win(List<PhoneNumberPaperItem.Entry> entries, String id, String title, int variant, int x, int y) {
            this.entries = entries; this.id = id; this.title = title; this.variant = variant;
            this.x = x; this.y = y;
        }
    }

    private final List<Win> windows = new ArrayList<>();
    /**
     * Index into windows of the window being dragged, or -1 for none; a drag always starts with
     * that window moved to the end of the list.
     */
    private int dragging = -1;
    private int dragOffX, dragOffY;

    /** Reopen windows for the currently held papers; positions persist per id. */
    public void rebuild(int screenLeft, int screenTop, int phoneWidth) {
        windows.clear();
        dragging = -1;
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return;

        // Offhand paper takes precedence; otherwise every paper in the inventory.
        List<ItemStack> papers = new ArrayList<>();
        ItemStack off = player.getOffhandItem();
        // An offhand paper with no entries yields no windows at all, because the inventory is
        // scanned only when the offhand holds no paper.
        if (off.getItem() instanceof PhoneNumberPaperItem) {
            if (!PhoneNumberPaperItem.getEntries(off).isEmpty()) papers.add(off);
        } else for (int i = 0; i < player.getInventory().items.size(); i++) {
            ItemStack s = player.getInventory().items.get(i);
            if (s.getItem() instanceof PhoneNumberPaperItem
                    && !PhoneNumberPaperItem.getEntries(s).isEmpty()) papers.add(s);
        }

        int baseX = screenLeft + (phoneWidth - W) / 2;
        // Windows sit 4 pixels above the phone's top edge, clamped to y = 2 when the phone is near
        // the top of the screen.
        int baseY = Math.max(2, screenTop - H - 4);   // just above the phone top
        for (int i = 0; i < papers.size(); i++) {
            ItemStack s = papers.get(i);
            String id = PhoneNumberPaperItem.getId(s);
            // Each later paper shifts 14 right and 10 down, so the third paper (i = 2) starts at
            // baseX + 28, baseY + 20.
            int sx = baseX + i * 14, sy = baseY + i * 10;   // cascade new ones
            // Papers with an empty id never read a saved position, so they always take the
            // cascade.
            int[] saved = id.isEmpty() ? null : SAVED.get(id);
            if (saved != null) { sx = saved[0]; sy = saved[1]; }
            windows.add(new Win(PhoneNumberPaperItem.getEntries(s), id,
                    PhoneNumberPaperItem.getTitle(s), PhoneNumberPaperItem.getVariant(s), sx, sy));
        }
    }

    public boolean hasWindows() { return !windows.isEmpty(); }

    /** Renders the windows in draw order; clicks come separately. */
    public void render(GuiGraphics g, int mx, int my) {
        if (windows.isEmpty()) return;
        Font font = Minecraft.getInstance().font;
        g.pose().pushPose();
        // The z translation of 300 lifts the windows above the phone frame drawn earlier.
        g.pose().translate(0, 0, 300);   // above the phone frame
        for (Win w : windows) {
            g.blit(TEXTURES[w.variant], w.x, w.y, TEX_U, TEX_V, W, H, TEX_SIZE, TEX_SIZE);
            Component title = w.title.isEmpty()
                    ? Component.translatable("gui.glaidens_radio_mod.phone_paper.title")
                    : Component.literal(w.title);
            g.drawString(font, title, w.x + PAD_X, w.y + TITLE_Y, TEXT_COLOR, false);
            // At most seven entries are drawn, and mouseClicked uses the same limit, so later
            // entries can be neither seen nor clicked.
            int shown = Math.min(w.entries.size(), LIST_ROWS);
            for (int i = 0; i < shown; i++) {
                int ry = w.y + LIST_Y + i * ROW_H;
                // The hover box runs from 2 pixels left of the text to the right padding and from
                // ry - 1 to ry + 9, so neighbouring 11-pixel rows meet without overlapping.
                // mouseClicked repeats this exact test.
                boolean hover = mx >= w.x + PAD_X - 2 && mx <= w.x + W - PAD_X
                        && my >= ry - 1 && my <= ry + ROW_H - 2;
                String cap = w.entries.get(i).caption();
                if (cap.isEmpty()) cap = "—";
                // The caption is cut to the 80-pixel text width between the paddings.
                cap = trim(font, cap, W - PAD_X * 2);
                g.drawString(font, cap, w.x + PAD_X, ry, hover ? HOVER_COLOR : TEXT_COLOR, false);
            }
        }
        g.pose().popPose();
    }

    /**
     * @param dialSink receives a clicked number, e.g. into the phone dial
     * @return true if the click was consumed
     */
    public boolean mouseClicked(double mx, double my, int button, Consumer<String> dialSink) {
        if (button != 0) return false;
        // Searching from the end tests the topmost window first, matching the draw order.
        for (int wi = windows.size() - 1; wi >= 0; wi--) {
            Win w = windows.get(wi);
            if (mx < w.x || mx > w.x + W || my < w.y || my > w.y + H) continue;
            int shown = Math.min(w.entries.size(), LIST_ROWS);
            for (int i = 0; i < shown; i++) {
                int ry = w.y + LIST_Y + i * ROW_H;
                if (mx >= w.x + PAD_X - 2 && mx <= w.x + W - PAD_X
                        && my >= ry - 1 && my <= ry + ROW_H - 2) {
                    dialSink.accept(w.entries.get(i).number());
                    RadioSounds.playDialSequence(1);
                    bringToFront(wi);
                    return true;
                }
            }
            // Storing the grab offset keeps the window from jumping to put its corner under the
            // cursor when the drag starts.
            dragOffX = (int) (mx - w.x);
            dragOffY = (int) (my - w.y);
            bringToFront(wi);
            // After bringToFront the grabbed window is last, so its index is size - 1.
            dragging = windows.size() - 1;
            RadioSounds.playPageTurn();
            return true;
        }
        return false;
    }

    /** @return true if a window is being dragged. */
    public boolean mouseDragged(double mx, double my, int button) {
        // The bounds check guards against a rebuild that shrank the list during a drag.
        if (dragging < 0 || dragging >= windows.size()) return false;
        Win w = windows.get(dragging);
        w.x = (int) (mx - dragOffX);
        w.y = (int) (my - dragOffY);
        // The position is saved on every drag step, so it lasts even without a release event.
        if (!w.id.isEmpty()) SAVED.put(w.id, new int[] {w.x, w.y});
        return true;
    }

    public void mouseReleased() { dragging = -1; }

    // Keeps a front-most-last drawing order like a stack of papers.
    private void bringToFront(int index) {
        if (index < 0 || index >= windows.size()) return;
        // Removing and re-appending moves the window to the end, so it draws last and is
        // hit-tested first.
        windows.add(windows.remove(index));
    }

    /**
     * Drops one character at a time until the text plus the ellipsis fits, keeping at least one
     * character, so very narrow widths still show a letter and the ellipsis.
     */
    private static String trim(Font font, String s, int maxW) {
        if (font.width(s) <= maxW) return s;
        while (s.length() > 1 && font.width(s + "…") > maxW) s = s.substring(0, s.length() - 1);
        return s + "…";
    }
}
