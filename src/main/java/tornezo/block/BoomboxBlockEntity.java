/*
 * Holds a placed boombox's cassette in a one-slot inventory that takes only cassettes, and its
 * playback (BoomboxPlayback). The same handler is exposed to hoppers and pipes on every side, and
 * both are saved with the block. Every playback change goes to the players tracking the chunk and
 * to neighbouring comparators. A track that ends without repeat, as a client reports it, ends here
 * too. The saved state is also the update tag, so a client loading the chunk mid-track joins it,
 * and a carried boombox placed here brings the cassette kept in its stack's CONTAINER data.
 */
package tornezo.block;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.network.PacketDistributor;

import tornezo.audio.RadioAudioManager;
import tornezo.init.ModBlockEntities;
import tornezo.item.CassetteItem;
import tornezo.network.RadioNetwork;

public class BoomboxBlockEntity extends BlockEntity {

    /** Slot 0 is the cassette the boombox plays. */
    private final ItemStackHandler inventory = new ItemStackHandler(1) {
        @Override public boolean isItemValid(int slot, @Nonnull ItemStack stack) {
            return stack.getItem() instanceof CassetteItem;
        }
        @Override protected void onContentsChanged(int slot) {
            setChanged();
        }
    };

    private final BoomboxPlayback playback = new BoomboxPlayback();

    public BoomboxBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BOOMBOX.get(), pos, state);
    }

    public ItemStackHandler getInventory() { return inventory; }

    public BoomboxPlayback getPlayback() { return playback; }

    /**
     * Runs one BoomboxPlayback action and tells the listeners. Play needs a cassette with a URL;
     * stop is a play of "". Resume and seek move the start time, so the end report is re-armed.
     */
    public void control(int action, long ms) {
        String url = CassetteItem.getUrl(inventory.getStackInSlot(0));
        if (action == BoomboxPlayback.PLAY && url.isEmpty() || !playback.apply(action, ms)) return;
        BlockPos pos = worldPosition;
        long start = playback.startTime;
        if (action == BoomboxPlayback.PLAY) {
            send(new RadioNetwork.S2CRadioPlay(pos, url, start),
                    new RadioNetwork.S2CRadioVolume(pos, playback.volume),
                    new RadioNetwork.S2CBoomboxRepeat(true, pos, 0, playback.repeat),
                    new RadioNetwork.S2CDynamicInit(pos, 1f, true, start));
        } else if (action == BoomboxPlayback.STOP) {
            send(new RadioNetwork.S2CRadioPlay(pos, "", 0L));
        } else {
            send(new RadioNetwork.S2CBoomboxControl(true, pos, 0, action, ms, 0f),
                    new RadioNetwork.S2CDynamicInit(pos, 1f, true, start));
        }
        changed();
    }

    public void setVolume(float v) {
        playback.setVolume(v);
        send(new RadioNetwork.S2CRadioVolume(worldPosition, playback.volume));
        changed();
    }

    public void setRepeat(boolean r) {
        playback.repeat = r;
        send(new RadioNetwork.S2CBoomboxRepeat(true, worldPosition, 0, r));
        changed();
    }

    /** A client saw the track started at startTime end; never on repeat, where clients loop it. */
    public void onClientTrackEnd(long startTime) {
        if (!playback.playing || playback.repeat || startTime != playback.startTime) return;
        playback.apply(BoomboxPlayback.STOP, 0L);
        changed();
    }

    private void send(CustomPacketPayload... payloads) {
        for (CustomPacketPayload p : payloads)
            PacketDistributor.sendToPlayersTrackingChunk((ServerLevel) level, new ChunkPos(worldPosition), p);
    }

    /** Saves, and has neighbouring comparators re-read the output. */
    private void changed() {
        setChanged();
        level.updateNeighbourForOutputSignal(worldPosition, getBlockState().getBlock());
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
        super.saveAdditional(tag, lookup);
        tag.put("inventory", inventory.serializeNBT(lookup));
        playback.save(tag);
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
        super.loadAdditional(tag, lookup);
        if (tag.contains("inventory")) inventory.deserializeNBT(lookup, tag.getCompound("inventory"));
        playback.load(tag);
    }

    @Override
    protected void applyImplicitComponents(BlockEntity.DataComponentInput input) {
        ItemContainerContents contents = input.get(DataComponents.CONTAINER);
        if (contents != null && contents.getSlots() > 0) inventory.setStackInSlot(0, contents.getStackInSlot(0));
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider lookup) {
        CompoundTag tag = super.getUpdateTag(lookup);
        saveAdditional(tag, lookup);
        return tag;
    }

    /** On a client, a track playing unpaused joins at the live offset; the same one running goes on. */
    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider lookup) {
        super.handleUpdateTag(tag, lookup);
        String url = CassetteItem.getUrl(inventory.getStackInSlot(0));
        if (!level.isClientSide || !playback.playing || playback.paused || url.isEmpty()) return;
        RadioAudioManager.playDynamic(worldPosition, url, playback.startTime, playback.volume, 1f);
        RadioAudioManager.setRepeat(worldPosition, playback.repeat);
    }
}
