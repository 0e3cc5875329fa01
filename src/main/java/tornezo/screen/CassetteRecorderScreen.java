/*
 * The cassette recorder's screen: its slot and the player inventory on a titled panel, with one
 * text field and a Record button under the slot. A field naming a file on this machine uploads
 * that file in CHUNK_SIZE pieces under a fresh file id, and once the server answers with the
 * stored tornezo_local: reference, that reference is recorded. Anything else in the field is
 * recorded as a URL. The server writes it on the cassette in the slot; an empty field or an empty
 * slot records nothing.
 */
package tornezo.screen;

import java.io.File;
import java.io.IOException;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.PacketDistributor;

import tornezo.audio.AudioFileStorage;
import tornezo.network.RadioNetwork;

@OnlyIn(Dist.CLIENT)
public class CassetteRecorderScreen extends AbstractContainerScreen<CassetteRecorderMenu> {

    /** The URL or local file path to record. */
    private EditBox field;

    public CassetteRecorderScreen(CassetteRecorderMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }

    @Override
    protected void init() {
        super.init();
        // The field and the button share the row between the slot (y 20–36) and the inventory
        // label at y 72.
        field = new EditBox(font, leftPos + 8, topPos + 44, 116, 14,
                Component.translatable("gui.glaidens_radio_mod.cassette_recorder.source"));
        field.setMaxLength(512);
        field.setHint(Component.translatable("gui.glaidens_radio_mod.cassette_recorder.source"));
        addRenderableWidget(field);
        addRenderableWidget(Button.builder(Component.translatable("gui.glaidens_radio_mod.cassette_recorder.record"),
                b -> record()).bounds(leftPos + 128, topPos + 44, 40, 14).build());
    }

    private void record() {
        String text = field.getValue().trim();
        if (text.isEmpty() || !menu.getSlot(0).hasItem()) return;
        File file = new File(text);
        if (!file.isFile()) {
            PacketDistributor.sendToServer(new RadioNetwork.C2SCassetteRecord(text));
            return;
        }
        byte[] data;
        try {
            // Refuses files over MAX_FILE_SIZE before reading them.
            data = AudioFileStorage.readLocalFile(file);
        } catch (IOException e) {
            uploadFailed(e.getMessage());
            return;
        }
        String fileId = AudioFileStorage.generateFileId();
        AudioFileStorage.awaitUpload(fileId, (ok, ref) -> {
            if (ok) PacketDistributor.sendToServer(new RadioNetwork.C2SCassetteRecord(ref));
            else uploadFailed(file.getName());
        });
        RadioNetwork.sendChunks(data, (i, n, piece) -> PacketDistributor.sendToServer(
                new RadioNetwork.C2SAudioUploadChunk(fileId, file.getName(), i, n, piece)));
    }

    private void uploadFailed(String reason) {
        minecraft.player.displayClientMessage(
                Component.translatable("message.glaidens_radio_mod.upload_failed", reason), true);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // While the field has focus it takes every key but Esc, so typing never reaches screen
        // shortcuts such as the inventory key.
        if (keyCode != 256 /* GLFW_KEY_ESCAPE */ && field.isFocused()) {
            field.keyPressed(keyCode, scanCode, modifiers);
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    protected void renderBg(GuiGraphics g, float pt, int mx, int my) {
        VanillaGuiStyle.drawMenu(g, menu, leftPos, topPos, imageWidth, imageHeight);
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        super.render(g, mx, my, pt);
        renderTooltip(g, mx, my);
    }
}
