/*
 * A redstone-controlled cassette player. On the server it holds the mode, playback flag, start
 * timestamp, pending queued plays and last redstone level, and it broadcasts play, stop, volume,
 * repeat and init packets to players tracking the chunk. Redstone changes arrive through
 * onRedstoneChanged, and serverTick also re-checks repeat mode. Non-repeat playback ends when a
 * client reports track end with a matching start time. State is saved to NBT and sent as the
 * update tag, so a client loading the chunk mid-track can resume local audio in handleUpdateTag.
 */
package tornezo.block;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.network.PacketDistributor;

import tornezo.audio.RadioAudioManager;
import tornezo.init.ModBlockEntities;
import tornezo.item.CassetteItem;
import tornezo.network.RadioNetwork;

public class RedstoneDynamicBlockEntity extends BlockEntity {

    /**
     * setMode accepts only values in 0..4, which are exactly these constants.
     */
    public static final int MODE_REPEAT       = 0;
    public static final int MODE_RS_STANDARD  = 1;
    public static final int MODE_RS_QUEUE     = 2;
    public static final int MODE_RS_OVERRIDE  = 3;
    public static final int MODE_RS_TOGGLE    = 4;

    /**
     * Sent to clients in S2CDynamicInit and passed to RadioAudioManager.playDynamic.
     */
    public static final float DISTANCE_MULTIPLIER = 1.75f;

    private final ItemStackHandler inventory = new ItemStackHandler(1) {
        @Override public boolean isItemValid(int slot, @Nonnull ItemStack stack) {
            return stack.getItem() instanceof CassetteItem;
        }
        // Removing the cassette while playing stops playback, but only on the server. Changes on
        // the client only mark the entity dirty.
        @Override protected void onContentsChanged(int slot) {
            setChanged();
            if (playing && getStackInSlot(0).isEmpty()
                    && level != null && !level.isClientSide) {
                stopPlaying();
            }
        }
    };

    /**
     * playing and startTime are mirrored to clients. startTime also identifies the current play,
     * so track-end reports from earlier plays can be recognised and ignored.
     */
    private int     mode        = MODE_RS_STANDARD;
    private boolean playing     = false;
    private float   volume      = 1.0f;
    private long    startTime   = 0L;
    private int     queuedCount = 0;
    private boolean wasPowered  = false;

    public RedstoneDynamicBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.REDSTONE_DYNAMIC.get(), pos, state);
    }

    /* ── Accessors ── */

    public ItemStackHandler getInventory()  { return inventory;  }
    public boolean          isPlaying()     { return playing;    }
    public float            getVolume()     { return volume;     }

    /** Clamps the volume to 0..3 and refreshes comparator output while playing. */
    public void setVolume(float v) {
        // Example: 5 becomes 3 and -1 becomes 0. Only comparators are refreshed here; no volume
        // packet is sent to clients.
        volume = Math.max(0f, Math.min(3f, v));
        if (playing) {
            markComparatorDirty();
        }
    }

    public int  getMode()         { return mode; }
    public long getStartTime()    { return startTime; }
    public int  getQueuedCount()  { return queuedCount; }

    public String getCassetteUrl() {
        ItemStack stack = inventory.getStackInSlot(0);
        // An empty string means no usable cassette, and every start path checks for it.
        if (stack.isEmpty() || !(stack.getItem() instanceof CassetteItem)) return "";
        return CassetteItem.getUrl(stack);
    }

    /* ── Mode control ── */

    public void setMode(int newMode) {
        // Out-of-range values are silently ignored. The queue is cleared even when the mode does
        // not change.
        if (newMode < MODE_REPEAT || newMode > MODE_RS_TOGGLE) return;
        int oldMode = mode;
        mode        = newMode;
        queuedCount = 0;
        setChanged();

        if (level == null || level.isClientSide) return;

        // Repeat playback never ends through track-end reports, so leaving repeat must stop it
        // explicitly. Switching between the other modes keeps the current play.
        if (oldMode == MODE_REPEAT && newMode != MODE_REPEAT) {
            stopPlaying();
        }
        // Uses the cached redstone level instead of querying the world. A play already running
        // from another mode keeps going, and its hearers loop it from now on.
        if (newMode == MODE_REPEAT && wasPowered) {
            if (playing) PacketDistributor.sendToPlayersTrackingChunk((ServerLevel) level, new ChunkPos(worldPosition),
                    new RadioNetwork.S2CBoomboxRepeat(true, worldPosition, 0, true));
            startPlayingWithRepeat();
        }
    }

    /* ── Server tick — reconcile Repeat mode (every 10 ticks) ── */

    private int reconcileCounter = 0;

    public void serverTick() {
        if (level == null || level.isClientSide) return;
        if (mode != MODE_REPEAT) return;

        // The counter only advances while in repeat mode and is not saved, so the check runs on
        // every tenth repeat-mode tick.
        if (++reconcileCounter % 10 != 0) return;

        boolean powered = level.hasNeighborSignal(worldPosition);
        // Keeps wasPowered current, so the next onRedstoneChanged computes its edges from the
        // level seen here.
        wasPowered = powered;

        boolean shouldPlay = powered && !getCassetteUrl().isEmpty();
        if (shouldPlay && !playing) {
            startPlayingWithRepeat();
        } else if (!shouldPlay && playing) {
            stopPlaying();
        }
    }

    /* ── Redstone edge detection ── */

    public void onRedstoneChanged(boolean powered) {
        if (level == null || level.isClientSide) return;

        // Example: powered=true with wasPowered=false is a rising edge. A repeated true is neither
        // a rising nor a falling edge.
        boolean risingEdge  = powered && !wasPowered;
        boolean fallingEdge = !powered && wasPowered;
        wasPowered = powered;

        if (mode == MODE_REPEAT) {
            if (risingEdge)       startPlayingWithRepeat();
            else if (fallingEdge) stopPlaying();
            return;
        }

        // Outside repeat mode, losing power never stops playback; only rising edges act.
        if (!risingEdge) return;

        switch (mode) {
            case MODE_RS_STANDARD -> {
                if (!playing) startPlaying();
            }
            case MODE_RS_QUEUE -> {
                // Each rising edge during a play adds one pending replay, which onClientTrackEnd
                // consumes.
                if (!playing) startPlaying();
                else          queuedCount++;
            }
            case MODE_RS_OVERRIDE -> {
                // Restarts the track even while it plays.
                playing = false;
                startPlaying();
            }
            case MODE_RS_TOGGLE -> {
                if (playing) stopPlaying();
                else         startPlaying();
            }
        }
        setChanged();
    }

    /**
     * Called when a client reports track end.
     */
    public void onClientTrackEnd(long reportedStartTime) {
        if (level == null || level.isClientSide) return;
        // Every tracking client may report the same end. The first matching report resets
        // startTime to 0, so later reports no longer match and are dropped.
        if (reportedStartTime != startTime) return;
        if (!playing) return;

        // In repeat mode the client loops the track, so end reports are ignored.
        if (mode == MODE_REPEAT) return;

        playing   = false;
        startTime = 0L;

        // Example: queuedCount 2 becomes 1, and a fresh play starts with a new startTime.
        if (mode == MODE_RS_QUEUE && queuedCount > 0) {
            queuedCount--;
            startPlaying();
        }
        setChanged();
        markComparatorDirty();
    }

    /* ── Packet dispatch ── */

    private void startPlaying() {
        if (playing) return;
        String url = getCassetteUrl();
        if (url.isEmpty()) return;
        if (level == null || level.isClientSide) return;

        playing   = true;
        // Wall-clock milliseconds. Clients receive this value and compare it with their own clock
        // in handleUpdateTag.
        startTime = System.currentTimeMillis();

        ServerLevel sl = (ServerLevel) level;
        // Sends play, then volume, then the repeat flag (false here), then the dynamic init, all
        // stamped with the same startTime.
        PacketDistributor.sendToPlayersTrackingChunk(
            sl, new ChunkPos(worldPosition),
            new RadioNetwork.S2CRadioPlay(worldPosition, url, startTime));
        PacketDistributor.sendToPlayersTrackingChunk(
            sl, new ChunkPos(worldPosition),
            new RadioNetwork.S2CRadioVolume(worldPosition, volume));
        PacketDistributor.sendToPlayersTrackingChunk(
            sl, new ChunkPos(worldPosition),
            new RadioNetwork.S2CBoomboxRepeat(true, worldPosition, 0, false));
        PacketDistributor.sendToPlayersTrackingChunk(
            sl, new ChunkPos(worldPosition),
            new RadioNetwork.S2CDynamicInit(
                worldPosition, DISTANCE_MULTIPLIER, true, startTime));

        setChanged();
        markComparatorDirty();
    }

    /**
     * Identical to startPlaying except that the S2CBoomboxRepeat flag is true.
     */
    private void startPlayingWithRepeat() {
        if (playing) return;
        String url = getCassetteUrl();
        if (url.isEmpty()) return;
        if (level == null || level.isClientSide) return;

        playing   = true;
        startTime = System.currentTimeMillis();

        ServerLevel sl = (ServerLevel) level;
        PacketDistributor.sendToPlayersTrackingChunk(
            sl, new ChunkPos(worldPosition),
            new RadioNetwork.S2CRadioPlay(worldPosition, url, startTime));
        PacketDistributor.sendToPlayersTrackingChunk(
            sl, new ChunkPos(worldPosition),
            new RadioNetwork.S2CRadioVolume(worldPosition, volume));
        PacketDistributor.sendToPlayersTrackingChunk(
            sl, new ChunkPos(worldPosition),
            new RadioNetwork.S2CBoomboxRepeat(true, worldPosition, 0, true));
        PacketDistributor.sendToPlayersTrackingChunk(
            sl, new ChunkPos(worldPosition),
            new RadioNetwork.S2CDynamicInit(
                worldPosition, DISTANCE_MULTIPLIER, true, startTime));

        setChanged();
        markComparatorDirty();
    }

    public void stopPlaying() {
        if (level == null || level.isClientSide) return;
        playing     = false;
        startTime   = 0L;
        // Stopping also discards any pending queued plays.
        queuedCount = 0;

        ServerLevel sl = (ServerLevel) level;
        // A stop is signalled as a play packet with an empty URL and a zero start time.
        PacketDistributor.sendToPlayersTrackingChunk(
            sl, new ChunkPos(worldPosition),
            new RadioNetwork.S2CRadioPlay(worldPosition, "", 0L));

        setChanged();
        markComparatorDirty();
    }

    private void markComparatorDirty() {
        if (level == null || level.isClientSide) return;
        // Makes neighbouring comparators re-read this block's output after playing or volume
        // changes.
        level.updateNeighbourForOutputSignal(worldPosition, getBlockState().getBlock());
    }

    /* ── NBT ── */

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
        super.saveAdditional(tag, lookup);
        tag.put("inventory",   inventory.serializeNBT(lookup));
        tag.putInt("mode",         mode);
        tag.putBoolean("playing",  playing);
        tag.putFloat("volume",     volume);    // preserved across chunk unloads
        tag.putLong("startTime",   startTime);
        tag.putInt("queuedCount",  queuedCount);
        tag.putBoolean("wasPowered", wasPowered);
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
        super.loadAdditional(tag, lookup);
        if (tag.contains("inventory")) inventory.deserializeNBT(
                lookup, tag.getCompound("inventory"));
        // Missing integer and boolean keys read as 0 or false, so a tag without "mode" loads as
        // MODE_REPEAT.
        mode        = tag.getInt("mode");
        playing     = tag.getBoolean("playing");
        // Volume falls back to 1.0 when absent, matching the field default.
        volume      = tag.contains("volume") ? tag.getFloat("volume") : 1.0f;
        startTime   = tag.getLong("startTime");
        queuedCount = tag.getInt("queuedCount");
        wasPowered  = tag.getBoolean("wasPowered");
    }

    /* ── Client sync ── */

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider lookup) {
        CompoundTag tag = super.getUpdateTag(lookup);
        // Sends the full saved state, including the inventory, so the client knows the cassette
        // URL, startTime and mode.
        saveAdditional(tag, lookup);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider lookup) {
        super.handleUpdateTag(tag, lookup);
        // Acts only on the client and only when the synced state says playing. Audio already
        // running at this position is not restarted.
        if (level == null || !level.isClientSide || !playing) return;
        String url = getCassetteUrl();
        if (url.isEmpty() || RadioAudioManager.isPlaying(worldPosition)) return;

        long effectiveStart;
        if (mode == MODE_REPEAT) {
            // Repeat mode passes 0 instead of startTime and skips the age check.
            effectiveStart = 0L;
        } else {
            long elapsed = System.currentTimeMillis() - startTime;
            // Skips resuming when there is no valid start time, when clock skew makes elapsed
            // negative, or when more than 600000 ms (ten minutes) have passed. Example: a start
            // five minutes ago gives elapsed 300000, so playback resumes from startTime.
            if (startTime <= 0L || elapsed < 0L || elapsed > 600_000L) return;
            effectiveStart = startTime;
        }
        RadioAudioManager.playDynamic(
            worldPosition, url, effectiveStart, volume, DISTANCE_MULTIPLIER);
        RadioAudioManager.setRepeat(worldPosition, mode == MODE_REPEAT);
    }

    @Override
    public void setRemoved() {
        // Only the client stops local audio here. Removal on the server sends no stop packet.
        if (level != null && level.isClientSide) {
            RadioAudioManager.stop(worldPosition);
        }
        super.setRemoved();
    }
}
