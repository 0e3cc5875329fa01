/*
 * Holds a radio transmitter's cassettes: a small inventory that takes only cassettes, exposed on
 * every side and saved with the block under "inventory". The slots are in broadcast order: the
 * server keeps the slot on air and when its cassette started, and moves on (wrapping to the first)
 * when a receiving client reports the track's end or the cassette is taken out. The frequency,
 * slot and start time are saved and sent to clients, for the frequency scanner.
 */
package tornezo.block;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

import tornezo.init.ModBlockEntities;
import tornezo.item.CassetteItem;
import tornezo.radio.RadioFrequencyManager;

public class RadioTransmitterBlockEntity extends BlockEntity {

    /** Number of cassette slots; slot 0 is broadcast first. */
    public static final int SLOTS = 3;

    private final ItemStackHandler inventory = new ItemStackHandler(SLOTS) {
        @Override public boolean isItemValid(int slot, @Nonnull ItemStack stack) {
            return stack.getItem() instanceof CassetteItem;
        }
        @Override protected void onContentsChanged(int slot) {
            setChanged();
            if (level != null && !level.isClientSide && getUrl().isEmpty()) playFrom(onAir);
        }
    };

    /** 0 means not tuned, which never goes on air. */
    private float frequency = 0f;
    private int onAir = 0;
    /** When the cassette on air started; 0 while off air. */
    private long startTime = 0L;

    public RadioTransmitterBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RADIO_TRANSMITTER.get(), pos, state);
    }

    public ItemStackHandler getInventory() { return inventory; }

    public float getFrequency() { return frequency; }

    public long getStartTime() { return startTime; }

    /** The URL on air, "" while off air. */
    public String getUrl() {
        return startTime == 0L ? "" : CassetteItem.getUrl(inventory.getStackInSlot(onAir));
    }

    public void setFrequency(float f) {
        frequency = f;
        setChanged();
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
    }

    /** A receiving client heard the track that started at reportedStartTime end. */
    public void onClientTrackEnd(long reportedStartTime) {
        // Every listener reports the same end; only the first matches.
        if (reportedStartTime != startTime || startTime == 0L) return;
        playFrom(onAir + 1);
    }

    /** Puts the first recorded cassette from slot `from` on air now. */
    private void playFrom(int from) {
        startTime = 0L;
        for (int i = 0; i < SLOTS; i++) {
            int slot = (from + i) % SLOTS;
            if (!CassetteItem.getUrl(inventory.getStackInSlot(slot)).isEmpty()) {
                onAir = slot;
                startTime = System.currentTimeMillis();
                break;
            }
        }
        setChanged();
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
    }

    @Override
    public void onLoad() {
        RadioFrequencyManager.track(this);
    }

    @Override
    public void setRemoved() {
        RadioFrequencyManager.untrack(this);
        super.setRemoved();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
        super.saveAdditional(tag, lookup);
        tag.put("inventory", inventory.serializeNBT(lookup));
        tag.putFloat("frequency", frequency);
        tag.putInt("onAir", onAir);
        tag.putLong("startTime", startTime);
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
        super.loadAdditional(tag, lookup);
        if (tag.contains("inventory")) inventory.deserializeNBT(lookup, tag.getCompound("inventory"));
        frequency = tag.getFloat("frequency");
        onAir = tag.getInt("onAir");
        startTime = tag.getLong("startTime");
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider lookup) {
        return saveWithoutMetadata(lookup);
    }

    /** Sent by sendBlockUpdated on a retune and when the cassette on air changes. */
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
