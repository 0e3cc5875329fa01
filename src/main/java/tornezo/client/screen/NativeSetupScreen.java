/*
 * Shows whether two sets of audio libraries (NativeAudioLibs and YoutubeAudioLibs) are installed
 * and starts their download from one button. init builds the buttons and the starting status,
 * while startDownload chains the native install and then the Youtube install. Their progress is
 * mapped into one bar, 0 to 0.95 for the first and 0.95 to 1.0 for the second. The progress and
 * status fields are written from the install callbacks and read by render every frame. Done and
 * Esc return to the parent screen.
 */
package tornezo.client.screen;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import tornezo.client.audio.NativeAudioLibs;
import tornezo.client.audio.YoutubeAudioLibs;

/**
 * Small download page for the optional native audio libraries, with a
 * progress bar while downloading.
 */
@OnlyIn(Dist.CLIENT)
public class NativeSetupScreen extends Screen {

    private final Screen parent;
    private Button actionButton;

    /**
     * Volatile because install callbacks may run on another thread while render reads these fields
     * each frame; the same holds for status.
     */
    private volatile double progress = 0.0;
    private volatile Component status = Component.empty();

    public NativeSetupScreen(Screen parent) {
        super(Component.translatable("gui.glaidens_radio_mod.audio_libs.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int cx = this.width / 2;
        int barY = this.height / 2 + 4;

        // Both sets must be installed to count as installed, which picks the reinstall label and a
        // full bar.
        boolean installed = NativeAudioLibs.isInstalled() && YoutubeAudioLibs.isInstalled();
        boolean installing = NativeAudioLibs.isInstalling() || YoutubeAudioLibs.isInstalling();

        actionButton = Button.builder(
                Component.translatable(installed ? "gui.glaidens_radio_mod.audio_libs.reinstall"
                                                 : "gui.glaidens_radio_mod.audio_libs.download"),
                b -> startDownload())
                .bounds(cx - 100, barY + 30, 200, 20).build();
        addRenderableWidget(actionButton);

        addRenderableWidget(Button.builder(
                        Component.translatable("gui.glaidens_radio_mod.audio_libs.done"),
                        b -> onClose())
                .bounds(cx - 100, barY + 54, 200, 20).build());

        if (installed) {
            progress = 1.0;
            status = Component.translatable("gui.glaidens_radio_mod.audio_libs.installed")
                    .withStyle(ChatFormatting.GREEN);
        } else if (!NativeAudioLibs.isSupportedPlatform()) {
            // On an unsupported platform the button stays disabled, and progress stays at zero.
            actionButton.active = false;
            status = Component.translatable("gui.glaidens_radio_mod.audio_libs.unsupported")
                    .withStyle(ChatFormatting.RED);
        }
        // This only ever clears active: it keeps the unsupported-platform disable and also
        // disables the button while an install is already running, for example when the screen is
        // reopened mid-download.
        actionButton.active = actionButton.active && !installing;
    }

    private void startDownload() {
        actionButton.active = false;
        progress = 0.0;
        status = Component.translatable("gui.glaidens_radio_mod.audio_libs.downloading")
                .withStyle(ChatFormatting.YELLOW);

        // On failure the button is re-enabled so the user can retry; progress keeps whatever value
        // it last reached.
        Consumer<String> onError = err -> {
            status = Component.translatable("gui.glaidens_radio_mod.audio_libs.failed", err)
                    .withStyle(ChatFormatting.RED);
            if (actionButton != null) actionButton.active = true;
        };
        Runnable onAllDone = () -> {
            progress = 1.0;
            status = Component.translatable("gui.glaidens_radio_mod.audio_libs.installed")
                    .withStyle(ChatFormatting.GREEN);
            if (actionButton != null) {
                actionButton.active = true;
                actionButton.setMessage(Component.translatable("gui.glaidens_radio_mod.audio_libs.reinstall"));
            }
        };
        // Youtube progress fills the last 5% of the bar: p = 0.5 gives 0.95 + 0.025 = 0.975.
        Runnable installYoutube = () -> YoutubeAudioLibs.install(
                p -> progress = 0.95 + p * 0.05, onAllDone, onError);

        // When the native libraries are already present their step is skipped, and the bar stays
        // at 0 until the Youtube install first reports, then jumps to at least 0.95.
        if (NativeAudioLibs.isInstalled()) {
            installYoutube.run();
        } else {
            // Native progress fills the first 95%: p = 0.5 gives 0.475. installYoutube is passed
            // as the success callback, so the second install starts only after the first
            // completes.
            NativeAudioLibs.install(p -> progress = p * 0.95, installYoutube, onError);
        }
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        int cx = this.width / 2;

        g.drawCenteredString(this.font, this.title, cx, this.height / 2 - 60, 0xFFFFFF);

        boolean installed = NativeAudioLibs.isInstalled() && YoutubeAudioLibs.isInstalled();
        g.drawCenteredString(this.font, Component.translatable(
                installed ? "gui.glaidens_radio_mod.audio_libs.help1"
                          : "gui.glaidens_radio_mod.audio_libs.desc1"),
                cx, this.height / 2 - 40, 0xC0C0C0);
        g.drawCenteredString(this.font, Component.translatable(
                installed ? "gui.glaidens_radio_mod.audio_libs.help2"
                          : "gui.glaidens_radio_mod.audio_libs.desc2"),
                cx, this.height / 2 - 28, 0xC0C0C0);

        // Progress bar
        int barW = 200, barH = 10;
        int barX = cx - barW / 2, barY = this.height / 2 + 4;
        // The black rectangle is one pixel larger on each side and draws the bar's border before
        // the grey track covers its inside.
        g.fill(barX - 1, barY - 1, barX + barW + 1, barY + barH + 1, 0xFF000000);
        g.fill(barX, barY, barX + barW, barY + barH, 0xFF3A3A3A);
        // Clamped to 0..1 before scaling, so a progress of 0.475 fills round(200 × 0.475) = 95
        // pixels. The percentage text below uses the unclamped value.
        int filled = (int) Math.round(barW * Math.max(0, Math.min(1, progress)));
        if (filled > 0) g.fill(barX, barY, barX + filled, barY + barH, 0xFF4CAF50);
        g.drawCenteredString(this.font, ((int) Math.round(progress * 100)) + "%",
                cx, barY + 1, 0xFFFFFF);

        g.drawCenteredString(this.font, status, cx, barY + 18, 0xFFFFFF);
    }

    @Override
    public void onClose() {
        this.minecraft.setScreen(parent);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        // Esc is blocked only while the native install runs; during the Youtube step the screen
        // can still be closed.
        return !NativeAudioLibs.isInstalling();
    }
}
