/*
 * Edits a phone-number sheet held by the player: a title, a list of caption/number entries, and a
 * row for adding a new one. init copies the sheet's title and entries into widgets and a local
 * list. Every add or remove edits that list, sends the whole title and list to the server as a
 * C2SPhonePaperEdit, and rebuilds the widgets so each shown entry has a remove button. Closing the
 * screen sends once more so title edits reach the server. The sheet is drawn at twice its texture
 * size from one of three variants chosen by the held sheet.
 */
package tornezo.screen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.PacketDistributor;

import tornezo.item.PhoneNumberPaperItem;
import tornezo.network.RadioNetwork;

/**
 * GUI for a phone-number sheet. Shows a title at the top, a list of saved contact captions,
 * and inline fields + buttons for adding/removing entries.
 *
 * <p>Edits are pushed to the held {@link PhoneNumberPaperItem} server-side via
 * {@link RadioNetwork.C2SPhonePaperEdit} on every add/remove and when the screen closes.
 */
@OnlyIn(Dist.CLIENT)
public class PhonePaperScreen extends AbstractContainerScreen<PhonePaperMenu> {

    /** Per-variant sheet background. Index 0..2 picks the texture. */
    private static final ResourceLocation[] TEXTURES = {
        ResourceLocation.fromNamespaceAndPath("glaidens_radio_mod",
            "textures/gui/phone_number_paper_0.png"),
        ResourceLocation.fromNamespaceAndPath("glaidens_radio_mod",
            "textures/gui/phone_number_paper_1.png"),
        ResourceLocation.fromNamespaceAndPath("glaidens_radio_mod",
            "textures/gui/phone_number_paper_2.png")
    };

    // Source region of the sheet inside the 256×256 texture.
    private static final int TEX_U = 4, TEX_V = 1, PAPER_W = 100, PAPER_H = 106, TEX_SIZE = 256;
    // Render scale for the whole sheet — yields 200×212 GUI px on screen.
    private static final int SCALE = 2;
    // Text colour for labels and input fields.
    private static final int TITLE_COLOR = 0x3A2E1E;

    // Layout of the entry list (rendered coords).
    private static final int LIST_X = 12, LIST_Y = 24, ROW_H = 13, LIST_ROWS = 8;

    /**
     * Local working copy of the sheet's entries; each remove button refers to a position in this
     * list.
     */
    private final List<PhoneNumberPaperItem.Entry> entries = new ArrayList<>();
    private EditBox titleBox;
    private EditBox capBox;
    private EditBox numBox;

    public PhonePaperScreen(PhonePaperMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // At scale 2, the 100×106 texture region gives a 200×212 GUI area, and every offset below
        // is measured from its top-left corner.
        this.imageWidth  = PAPER_W * SCALE;
        this.imageHeight = PAPER_H * SCALE;
    }

    @Override
    protected void init() {
        super.init();
        // init can run more than once, so the list is cleared before it is re-read from the sheet
        // to avoid duplicated entries.
        entries.clear();
        entries.addAll(PhoneNumberPaperItem.getEntries(this.menu.getPaper()));
        int x = leftPos, y = topPos;

        // Title — a text box at the top of the sheet.
        String curTitle = PhoneNumberPaperItem.getTitle(this.menu.getPaper());
        titleBox = new NoShadowEditBox(this.font, x + LIST_X, y + 8, 176, 12,
            Component.literal("title"));
        titleBox.setMaxLength(24);
        titleBox.setHint(Component.translatable("gui.glaidens_radio_mod.phone_paper.title"));
        styleField(titleBox);
        // Skipping the write when the title is empty keeps the hint visible.
        if (!curTitle.isEmpty()) titleBox.setValue(curTitle);
        addRenderableWidget(titleBox);

        // New-contact row near the sheet's bottom edge: Caption + Number fields plus "add" button.
        int bottomY = y + 174;
        // With bottomY at 174, the number row spans 174–188 and the caption row sits 18 px above
        // it, inside the 212 px sheet.
        capBox = new NoShadowEditBox(this.font, x + LIST_X, bottomY - 18, 176, 14,
            Component.literal("caption"));
        capBox.setHint(Component.translatable("gui.glaidens_radio_mod.phone_paper.caption_hint"));
        capBox.setMaxLength(24);
        styleField(capBox);
        addRenderableWidget(capBox);

        numBox = new NoShadowEditBox(this.font, x + LIST_X, bottomY, 120, 14,
            Component.literal("number"));
        numBox.setHint(Component.translatable("gui.glaidens_radio_mod.phone_paper.number_hint"));
        // Numbers are limited to 6 characters, and the filter rejects any value containing a
        // non-digit, so typed or pasted letters never enter the box.
        numBox.setMaxLength(6);
        numBox.setFilter(s -> s.chars().allMatch(Character::isDigit));
        styleField(numBox);
        addRenderableWidget(numBox);

        addRenderableWidget(new BrownButton(x + LIST_X + 124, bottomY, 52, 14,
            Component.translatable("gui.glaidens_radio_mod.phone_paper.add"),
            b -> addEntry()));

        // rebuildRowButtons clears everything added above and re-adds the fields and the Add
        // button along with the remove buttons, so the widget set after init is the one it builds.
        rebuildRowButtons();
    }

    /** Apply text and hint colours to an EditBox so it reads on the sheet. */
    private static void styleField(EditBox box) {
        box.setTextColor(TITLE_COLOR);
        // Only NoShadowEditBox takes a separate hint colour; any other EditBox keeps its default
        // hint colour.
        if (box instanceof NoShadowEditBox ns) ns.setHintColor(0x8A7458);
    }

    private void rebuildRowButtons() {
        // Clears all widgets, re-adds the fields and the Add button, then one remove button
        // per visible entry.
        clearWidgets();
        addRenderableWidget(titleBox);
        addRenderableWidget(capBox);
        addRenderableWidget(numBox);
        int x = leftPos, y = topPos;
        int bottomY = y + 174;
        addRenderableWidget(new BrownButton(x + LIST_X + 124, bottomY, 52, 14,
            Component.translatable("gui.glaidens_radio_mod.phone_paper.add"),
            b -> addEntry()));
        // At most LIST_ROWS (8) remove buttons are made, matching the captions drawn in render;
        // entries beyond that get neither a caption nor a button.
        int shown = Math.min(entries.size(), LIST_ROWS);
        for (int i = 0; i < shown; i++) {
            // Each button captures its row index, which stays correct because every delete
            // rebuilds the buttons against the shifted list; rows are 13 px apart, starting 2 px
            // above the caption row.
            final int idx = i;
            addRenderableWidget(new BrownButton(x + imageWidth - 24, y + LIST_Y + i * ROW_H - 2,
                12, 12, Component.literal("x"), b -> deleteEntry(idx)));
        }
    }

    private void addEntry() {
        String cap = capBox.getValue().trim();
        String num = numBox.getValue().trim();
        // A blank number makes the Add click do nothing, while the caption is optional.
        if (num.isEmpty()) return;
        // At most 7 stored entries.
        if (entries.size() >= PhoneNumberPaperItem.MAX_ENTRIES) return;
        // Empty caption falls back to the number itself so the entry is never blank in the list.
        if (cap.isEmpty()) cap = num;
        entries.add(new PhoneNumberPaperItem.Entry(cap, num));
        capBox.setValue("");
        numBox.setValue("");
        capBox.setFocused(false);
        numBox.setFocused(false);
        // The full list is sent after each add, then the buttons are rebuilt so the new row gets
        // its remove button.
        save();
        rebuildRowButtons();
    }

    private void deleteEntry(int idx) {
        // A stale or out-of-range index leaves the list untouched and sends nothing.
        if (idx < 0 || idx >= entries.size()) return;
        entries.remove(idx);
        save();
        rebuildRowButtons();
    }

    private void save() {
        // The title is trimmed when sent, and the list is copied so later local edits do not
        // change the list inside the packet.
        PacketDistributor.sendToServer(new RadioNetwork.C2SPhonePaperEdit(
            this.menu.getHandOrd(), titleBox.getValue().trim(), new ArrayList<>(entries)));
    }

    // Final flush on close so the title box is persisted.
    @Override
    public void removed() {
        super.removed();
        // Closing sends the current state again, so title edits, which have no button of their
        // own, still reach the server.
        save();
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Esc always goes to the default handling. Other keys go to a focused EditBox so they
        // edit text instead of triggering screen shortcuts.
        if (keyCode == 256 /* GLFW_KEY_ESCAPE */) return super.keyPressed(keyCode, scanCode, modifiers);
        // A focused EditBox takes every key except Esc, and returning true keeps screen shortcuts
        // such as the inventory key from closing the screen while typing.
        if (this.getFocused() instanceof EditBox box && box.isFocused()) {
            box.keyPressed(keyCode, scanCode, modifiers);
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    protected void renderBg(GuiGraphics g, float pt, int mx, int my) {
        // Translate to the GUI origin and scale 2× so the 100×106 sheet region covers
        // 200×212 GUI px. The texture variant is picked from the held sheet.
        g.pose().pushPose();
        g.pose().translate(leftPos, topPos, 0);
        g.pose().scale(SCALE, SCALE, 1f);
        // The variant is used directly as the TEXTURES index, so it must be 0, 1 or 2.
        int variant = tornezo.item.PhoneNumberPaperItem.getVariant(this.menu.getPaper());
        // Copies the 100×106 region at (4,1) of the 256×256 texture to the origin, and the pose
        // scale doubles it on screen.
        g.blit(TEXTURES[variant], 0, 0,
            TEX_U, TEX_V, PAPER_W, PAPER_H, TEX_SIZE, TEX_SIZE);
        g.pose().popPose();
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        // The background is drawn first so the dimming sits beneath the sheet and its widgets.
        renderBackground(g, mx, my, pt);
        super.render(g, mx, my, pt);
        int x = leftPos, y = topPos;
        // Underline beneath the title — visually marks it as a heading.
        g.fill(x + LIST_X, y + 20, x + LIST_X + 176, y + 21, 0xFF8A7458);
        // Entry captions as plain labels, truncated to fit the sheet.
        int shown = Math.min(entries.size(), LIST_ROWS);
        for (int i = 0; i < shown; i++) {
            String cap = entries.get(i).caption();
            // Entries loaded from the sheet may have an empty caption, so a dash is shown in its
            // place.
            if (cap.isEmpty()) cap = "—";
            // The width limit is 200 − 12 − 30 = 158 px, which leaves room for the remove-button
            // column.
            cap = trimToWidth(cap, (imageWidth - LIST_X - 30));
            g.drawString(this.font, cap, x + LIST_X, y + LIST_Y + i * ROW_H, TITLE_COLOR, false);
        }
        // Divider lines under the two inputs so they read as boxed fields.
        int bottomY = y + 174;
        g.fill(x + LIST_X, bottomY - 6, x + LIST_X + 176, bottomY - 5, 0xFF8A7458);
        g.fill(x + LIST_X, bottomY + 12, x + LIST_X + 120, bottomY + 13, 0xFF8A7458);
        renderTooltip(g, mx, my);
    }

    private String trimToWidth(String s, int maxW) {
        if (this.font.width(s) <= maxW) return s;
        while (s.length() > 1 && this.font.width(s + "…") > maxW) s = s.substring(0, s.length() - 1);
        return s + "…";
    }

    @Override protected void renderLabels(GuiGraphics g, int mx, int my) {}
}
