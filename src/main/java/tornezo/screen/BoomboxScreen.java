/*
 * Drives the boombox screen for a boombox that is either a placed block or an item held in the
 * player's hand, with audio state read per mode from RadioAudioManager and commands sent to the
 * server as packets. Play, Stop and Repeat buttons, a seek bar and a volume bar are kept in step
 * with local fields that containerTick compares against the audio manager on every tick. A play
 * request shows a loading state until playback starts or a grace period ends. Volume and repeat
 * changes are applied to the local audio at once and then sent to the server, while a seek is sent
 * only when the mouse is released.
 */
package tornezo.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.PacketDistributor;

import tornezo.audio.RadioAudioManager;
import tornezo.block.BoomboxPlayback;
import tornezo.item.CassetteItem;
import tornezo.network.RadioNetwork;

/**
 * 录音机 GUI
 * 支持 BlockMode 和 EntityMode。
 */
@OnlyIn(Dist.CLIENT)
public class BoomboxScreen extends AbstractContainerScreen<BoomboxMenu> {

    /**
     * The panel is a W×H region cut from a 256×256 sheet, starting at texel (TEX_U, TEX_V).
     */
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "glaidens_radio_mod", "textures/gui/boombox.png");
    private static final int TEX_U = 4;
    private static final int TEX_V = 2;
    private static final int TEX_SIZE = 256;
    private static final int W = 248;
    private static final int H = 182;

    private static final int BAR_H = 6;

    // 进度条布局
    private static final int PROG_X = 64;
    private static final int PROG_Y = 56;
    private static final int PROG_W = 118;
    // 音量条布局：与进度条一致
    private static final int VOL_X = 64;
    /**
     * The volume bar sits 20 px below the progress bar, and each bar's label sits 9 px under its
     * bar.
     */
    private static final int VOL_Y = PROG_Y + 20;
    private static final int VOL_W = 118;
    // 文字标签（放在进度条下方）
    private static final int PROG_LABEL_Y = PROG_Y + 9;
    private static final int VOL_LABEL_Y = VOL_Y + 9;
    private static final int LABEL_COLOR = 0xFFF2E4D2;

    private Button playBtn;
    private Button repeatBtn;
    private boolean playing;
    private boolean paused;
    private float currentVolume;

    /**
     * These two flags record which bar the current left-button drag started on, so a drag that
     * wanders off the bar keeps updating it.
     */
    private boolean draggingProgress = false;
    private boolean draggingVolume = false;
    /**
     * A seek target in milliseconds while the progress bar is being dragged, and -1 when no seek
     * is pending.
     */
    private long dragSeekPos = -1;
    private long playRequestedAt = 0; // 0 = 未请求
    private static final long PLAY_REQUEST_GRACE_MS = 5000; // 超时清除
    private boolean repeatState;

    public BoomboxScreen(BoomboxMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = W;
        this.imageHeight = H;
        // State is snapshotted before init so the first Play/Pause label matches what is already
        // playing.
        this.playing = isAudioPlaying();
        this.paused = isAudioPaused();
        this.currentVolume = getAudioVolume();
        this.repeatState = menu.isRepeat();
    }

    /**
     * Returns -1 when there is no local player, so entity-mode lookups then find no audio.
     */
    private int selfEntityId() {
        return Minecraft.getInstance().player != null
                ? Minecraft.getInstance().player.getId() : -1;
    }

    // ── 音频状态（分模式） ──

    /**
     * A track that has played out keeps its player until a stop (so its last second still sounds),
     * but no longer has a duration: it reads as stopped, and Play starts it again.
     */
    private boolean isAudioPlaying() {
        if (menu.isBlockMode())
            return RadioAudioManager.isPlaying(menu.getBlockPos()) && getAudioDuration() > 0;
        return RadioAudioManager.isEntityPlaying(selfEntityId()) && getAudioDuration() > 0;
    }

    private boolean isAudioPaused() {
        if (menu.isBlockMode())
            return RadioAudioManager.isPaused(menu.getBlockPos());
        return RadioAudioManager.isEntityPaused(selfEntityId());
    }

    /**
     * Besides the manager's own loading flag, this reports loading for up to 5000 ms after doPlay
     * until playback starts. It has a side effect: once playback is seen or the grace period runs
     * out, it clears playRequestedAt, so render and tick calls both advance that state.
     */
    private boolean isAudioLoading() {
        boolean loading;
        if (menu.isBlockMode())
            loading = RadioAudioManager.isLoading(menu.getBlockPos());
        else
            loading = RadioAudioManager.isEntityLoading(selfEntityId());
        if (loading) return true;
        if (playRequestedAt > 0) {
            // loading 已结束——如果已播放则清除标记；否则保持宽限期（防闪烁）
            if (!isAudioPlaying() && System.currentTimeMillis() - playRequestedAt < PLAY_REQUEST_GRACE_MS)
                return true;
            playRequestedAt = 0;
        }
        return false;
    }

    /**
     * Falls back to 1.0 (100%) when nothing is playing, so the volume bar opens at full normal
     * volume.
     */
    private float getAudioVolume() {
        if (isAudioPlaying()) {
            if (menu.isBlockMode())
                return RadioAudioManager.getVolume(menu.getBlockPos());
            return RadioAudioManager.getEntityVolume(selfEntityId());
        }
        return 1.0f;
    }

    private long getAudioPosition() {
        if (menu.isBlockMode())
            return RadioAudioManager.getPosition(menu.getBlockPos());
        return RadioAudioManager.getEntityPosition(selfEntityId());
    }

    private long getAudioDuration() {
        if (menu.isBlockMode())
            return RadioAudioManager.getDuration(menu.getBlockPos());
        return RadioAudioManager.getEntityDuration(selfEntityId());
    }

    // ============================================================
    //  按钮
    // ============================================================

    @Override
    protected void init() {
        super.init();
        int x = leftPos, y = topPos;
        // The label is computed here rather than hard-coded because the screen may open while
        // audio is already playing or loading.
        playBtn = new BoomboxButton(x + 86, y + 34, 40, 16, Component.literal(getPlayBtnLabel()), btn -> togglePlay());
        addRenderableWidget(playBtn);
        addRenderableWidget(new BoomboxButton(x + 128, y + 34, 32, 16, Component.literal("Stop"), btn -> {
            // Local state is reset at once instead of waiting for containerTick, so the button
            // reads Play straight after the stop packet goes out.
            doStop(); playRequestedAt = 0; playing = false; paused = false;
            playBtn.setMessage(Component.literal("Play"));
        }));
        repeatBtn = new BoomboxButton(x + 162, y + 34, 22, 16, Component.literal(repeatState ? "[R]" : "R"), btn -> toggleRepeat());
        addRenderableWidget(repeatBtn);
    }

    private String getPlayBtnLabel() {
        if (isAudioLoading()) {
            // This animates one to three dots, stepping every 300 ms. For example, at 1000 ms,
            // 1000/300 = 3 and 3 % 3 = 0, which gives n = 1 and a single ".".
            int n = (int) (System.currentTimeMillis() / 300L % 3) + 1;
            return ".".repeat(n);
        }
        if (playing && !paused) return "Pause";
        return "Play";
    }

    private boolean isRepeatOn() { return repeatState; }

    /**
     * Repeat is flipped on the local audio first for an immediate effect, then sent to the server
     * together with the mode, block position and hand ordinal. Block mode sends 0 for the hand.
     */
    private void toggleRepeat() {
        repeatState = !repeatState;
        // 客户端本地立即生效
        if (menu.isBlockMode())
            RadioAudioManager.setRepeat(menu.getBlockPos(), repeatState);
        else
            RadioAudioManager.setEntityRepeat(selfEntityId(), repeatState);
        PacketDistributor.sendToServer(new RadioNetwork.C2SBoomboxRepeat(
                menu.isBlockMode(), menu.getBlockPos(),
                menu.isBlockMode() ? 0 : menu.getHand().ordinal(),
                repeatState));
        repeatBtn.setMessage(Component.literal(repeatState ? "[R]" : "R"));
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        boolean actuallyPlaying = isAudioPlaying();
        boolean actuallyPaused = isAudioPaused();
        boolean loading = isAudioLoading();
        // While loading, the label is rebuilt on every tick so the dot animation advances. The
        // string comparison also catches labels that went stale without any change in state.
        if (playing != actuallyPlaying || paused != actuallyPaused || loading
                || !playBtn.getMessage().getString().equals(getPlayBtnLabel())) {
            playing = actuallyPlaying;
            paused = actuallyPaused;
            playBtn.setMessage(Component.literal(getPlayBtnLabel()));
        }
    }

    private void togglePlay() {
        // Clicks are ignored while loading, so repeated presses cannot queue extra play requests
        // during the grace period.
        if (isAudioLoading()) return;
        if (playing && !paused) {
            doPause();
            paused = true;
            playBtn.setMessage(Component.literal("Play"));
        } else if (playing && paused) {
            doResume();
            paused = false;
            playBtn.setMessage(Component.literal("Pause"));
        } else {
            doPlay();
        }
    }

    /**
     * Does nothing unless slot 0 holds a cassette with a non-empty URL. The action codes sent are
     * 1 for play, 0 for stop, 2 for pause and 3 for resume. Only block mode also sends the current
     * volume right after play.
     */
    private void doPlay() {
        ItemStack cassette = menu.getSlot(0).getItem();
        if (cassette.isEmpty()) return;
        String url = CassetteItem.getUrl(cassette);
        if (url.isEmpty()) return;
        if (menu.isBlockMode()) {
            PacketDistributor.sendToServer(new RadioNetwork.C2SBoomboxBlockPlay(menu.getBlockPos(), BoomboxPlayback.PLAY));
            PacketDistributor.sendToServer(new RadioNetwork.C2SBoomboxBlockVolume(menu.getBlockPos(), currentVolume));
        } else {
            PacketDistributor.sendToServer(new RadioNetwork.C2SBoomboxItemPlay(menu.getHand().ordinal(), BoomboxPlayback.PLAY));
        }
        // Starts the loading grace period that isAudioLoading checks.
        playRequestedAt = System.currentTimeMillis();
        playBtn.setMessage(Component.literal(getPlayBtnLabel()));
    }

    private void doStop() {
        if (menu.isBlockMode())
            PacketDistributor.sendToServer(new RadioNetwork.C2SBoomboxBlockPlay(menu.getBlockPos(), BoomboxPlayback.STOP));
        else
            PacketDistributor.sendToServer(new RadioNetwork.C2SBoomboxItemPlay(menu.getHand().ordinal(), BoomboxPlayback.STOP));
    }

    private void doPause() {
        if (menu.isBlockMode())
            PacketDistributor.sendToServer(new RadioNetwork.C2SBoomboxBlockPlay(menu.getBlockPos(), BoomboxPlayback.PAUSE));
        else
            PacketDistributor.sendToServer(new RadioNetwork.C2SBoomboxItemPlay(menu.getHand().ordinal(), BoomboxPlayback.PAUSE));
    }

    private void doResume() {
        if (menu.isBlockMode())
            PacketDistributor.sendToServer(new RadioNetwork.C2SBoomboxBlockPlay(menu.getBlockPos(), BoomboxPlayback.RESUME));
        else
            PacketDistributor.sendToServer(new RadioNetwork.C2SBoomboxItemPlay(menu.getHand().ordinal(), BoomboxPlayback.RESUME));
    }

    // ============================================================
    //  渲染
    // ============================================================

    @Override
    protected void renderBg(GuiGraphics g, float pt, int mx, int my) {
        g.blit(TEXTURE, leftPos, topPos, TEX_U, TEX_V, W, H, TEX_SIZE, TEX_SIZE);
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        renderBackground(g, mx, my, pt);
        super.render(g, mx, my, pt);

        int x = leftPos, y = topPos;
        renderProgressBar(g, x, y);
        renderVolumeBar(g, x, y);
        drawBrandLabel(g, x, y);
        renderTooltip(g, mx, my);
    }

    private void drawBrandLabel(GuiGraphics g, int x, int y) {
        g.drawString(font, "Boombox", x + 63, y + 23, 0xFF2E1D12, false);
    }

    private void drawBarLabel(GuiGraphics g, String s, int bx, int barW, int labelY, int color) {
        g.drawString(font, s, bx + (barW - font.width(s)) / 2, labelY, color, true);
    }

    private void renderProgressBar(GuiGraphics g, int x, int y) {
        int bx = x + PROG_X, by = y + PROG_Y;
        long pos = (draggingProgress && dragSeekPos >= 0) ? dragSeekPos : getAudioPosition();
        long dur = getAudioDuration();

        VanillaGuiStyle.drawBarFrame(g, bx, by, PROG_W, BAR_H);
        // The dark track is drawn over the frame before any fill, so each state below paints onto
        // the same background.
        g.fill(bx, by, bx + PROG_W, by + BAR_H, 0xFF333333);

        if (isAudioLoading()) {
            // 跑马灯滑块
            int seg = 29; // 25% of PROG_W
            long t = System.currentTimeMillis() % 1600; // 0→1 来回
            // k rises from 0 to 1 over 800 ms and falls back over the next 800 ms. At t = 400, k =
            // 0.5, so sx = bx + (118 - 29) * 0.5 = bx + 44.
            float k = t < 800 ? (float) t / 800 : (1600 - t) / 800f;
            int sx = bx + (int) ((PROG_W - seg) * k);
            g.fill(sx, by, sx + seg, by + BAR_H, 0xFFDDAA33);

            drawBarLabel(g, Component.translatable("gui.glaidens_radio_mod.boombox.loading").getString(),
                    bx, PROG_W, y + PROG_LABEL_Y, 0xFFFFDD88);
        } else if (dur > 0 && dur < Long.MAX_VALUE) {
            // The ratio is capped at 1 so a position past the duration never overfills the bar.
            // For example, 30000 ms of 120000 ms gives 0.25, and fillW = 29.
            float ratio = Math.min(1.0f, (float) pos / dur);
            int fillW = (int) (PROG_W * ratio);
            g.fill(bx, by, bx + fillW, by + BAR_H, 0xFF44AA44);
            // The 2 px white handle sticks out 2 px above and below the bar.
            g.fill(bx + fillW - 1, by - 2, bx + fillW + 1, by + BAR_H + 2, 0xFFFFFFFF);

            drawBarLabel(g, formatTime(pos) + " / " + formatTime(dur),
                    bx, PROG_W, y + PROG_LABEL_Y, LABEL_COLOR);
        } else if (dur == Long.MAX_VALUE) {
            g.fill(bx, by, bx + PROG_W, by + BAR_H, 0xFF884444);
            drawBarLabel(g, "LIVE", bx, PROG_W, y + PROG_LABEL_Y, 0xFFFF6666);
        } else {
            drawBarLabel(g, "--:-- / --:--", bx, PROG_W, y + PROG_LABEL_Y, 0xFFCCBBAA);
        }
    }

    private void renderVolumeBar(GuiGraphics g, int x, int y) {
        int bx = x + VOL_X, by = y + VOL_Y;
        VanillaGuiStyle.drawBarFrame(g, bx, by, VOL_W, BAR_H);
        g.fill(bx, by, bx + VOL_W, by + BAR_H, 0xFF333333);
        // The bar spans 0 to 3.0 volume. At 1.5 the fill is 118 * 0.5 = 59 px and the label reads
        // "Vol 150%". Red is used above 1.0.
        int fillW = (int) (VOL_W * (currentVolume / 3.0f));
        int volColor = currentVolume > 1.0f ? 0xFFCC4444 : 0xFF4488CC;
        g.fill(bx, by, bx + fillW, by + BAR_H, volColor);
        g.fill(bx + fillW - 1, by - 2, bx + fillW + 1, by + BAR_H + 2, 0xFFFFFFFF);

        drawBarLabel(g, "Vol " + (int) (currentVolume * 100) + "%",
                bx, VOL_W, y + VOL_LABEL_Y, LABEL_COLOR);
    }


    /**
     * Left empty so the default title and inventory labels are not drawn over the custom panel.
     */
    @Override
    protected void renderLabels(GuiGraphics g, int mx, int my) {}

    // ============================================================
    //  鼠标交互
    // ============================================================

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        if (button == 0) {
            // 进度条
            if (isInBar(mx, my, PROG_X, PROG_Y, PROG_W)) {
                long dur = getAudioDuration();
                if (dur > 0 && dur < Long.MAX_VALUE) {
                    draggingProgress = true;
                    updateProgressDrag(mx);
                    return true;
                }
            }
            // 音量条
            if (isInBar(mx, my, VOL_X, VOL_Y, VOL_W)) {
                draggingVolume = true;
                updateVolumeDrag(mx);
                return true;
            }
        }
        return super.mouseClicked(mx, my, button);
    }

    @Override
    public boolean mouseDragged(double mx, double my, int button, double dx, double dy) {
        if (draggingProgress) { updateProgressDrag(mx); return true; }
        if (draggingVolume) { updateVolumeDrag(mx); return true; }
        return super.mouseDragged(mx, my, button, dx, dy);
    }

    @Override
    public boolean mouseReleased(double mx, double my, int button) {
        // The seek is sent once on release rather than on every drag step. Resetting dragSeekPos
        // to -1 makes the progress bar read the live position again.
        if (draggingProgress && dragSeekPos >= 0) {
            if (menu.isBlockMode())
                PacketDistributor.sendToServer(new RadioNetwork.C2SBoomboxBlockSeek(menu.getBlockPos(), dragSeekPos));
            else
                PacketDistributor.sendToServer(new RadioNetwork.C2SBoomboxItemSeek(menu.getHand().ordinal(), dragSeekPos));
            dragSeekPos = -1;
        }
        // Volume was already applied locally during the drag, and only the final value is sent to
        // the server here.
        if (draggingVolume) {
            if (menu.isBlockMode())
                PacketDistributor.sendToServer(new RadioNetwork.C2SBoomboxBlockVolume(menu.getBlockPos(), currentVolume));
            else
                PacketDistributor.sendToServer(new RadioNetwork.C2SBoomboxItemVolume(
                        menu.getHand() != null ? menu.getHand().ordinal() : 0, currentVolume));
        }
        draggingProgress = false;
        draggingVolume = false;
        return super.mouseReleased(mx, my, button);
    }

    /**
     * The hit area is widened by 2 px on each side and 4 px above and below, because the bars are
     * only 6 px tall.
     */
    private boolean isInBar(double mx, double my, int barOffX, int barOffY, int barW) {
        int bx = leftPos + barOffX, by = topPos + barOffY;
        return mx >= bx - 2 && mx <= bx + barW + 2 && my >= by - 4 && my <= by + BAR_H + 4;
    }

    private void updateProgressDrag(double mx) {
        float ratio = getBarRatio(mx, PROG_X, PROG_W);
        long dur = getAudioDuration();
        // For example, a 200000 ms track with the mouse a quarter of the way along gives a seek
        // target of 50000 ms.
        dragSeekPos = (long) (dur * ratio);
    }

    private void updateVolumeDrag(double mx) {
        currentVolume = getBarRatio(mx, VOL_X, VOL_W) * 3.0f;
        if (menu.isBlockMode())
            RadioAudioManager.setVolume(menu.getBlockPos(), currentVolume);
        else
            RadioAudioManager.setEntityVolume(selfEntityId(), currentVolume);
    }

    /**
     * Clamped to the range 0 to 1, so dragging past either end pins the value. For example, mx =
     * bx + 59 on a 118 px bar gives 0.5.
     */
    private float getBarRatio(double mx, int barOffX, int barW) {
        int bx = leftPos + barOffX;
        return Math.max(0, Math.min(1, (float) (mx - bx) / barW));
    }

    /**
     * Zero or negative values show "0:00". For example, 125000 ms is 125 s, which formats as
     * "2:05".
     */
    private static String formatTime(long ms) {
        if (ms <= 0) return "0:00";
        long totalSec = ms / 1000;
        long min = totalSec / 60, sec = totalSec % 60;
        return String.format("%d:%02d", min, sec);
    }

    public static void register() {}
}
