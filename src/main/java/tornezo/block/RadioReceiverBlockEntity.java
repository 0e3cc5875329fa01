/*
 * A radio receiver's frequency, saved with the block, and what it hears, kept current by
 * RadioNetwork. What it hears goes to clients with the block, so a player who loads it
 * mid-broadcast joins at the live offset; when the client copy goes, its audio stops.
 */
package tornezo.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import tornezo.audio.RadioAudioManager;
import tornezo.init.ModBlockEntities;
import tornezo.network.RadioNetwork;
import tornezo.network.RadioNetwork.S2CRadioSignal;
import tornezo.radio.RadioFrequencyManager;

public class RadioReceiverBlockEntity extends BlockEntity {

    /** 0 means not tuned. */
    private float frequency = 0f;
    private S2CRadioSignal heard;

    public RadioReceiverBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RADIO_RECEIVER.get(), pos, state);
        heard = new S2CRadioSignal(pos, "", 0L, 0f, 0f, 0f);
    }

    public float getFrequency() { return frequency; }

    public void setFrequency(float f) {
        frequency = f;
        setChanged();
    }

    /** False when it heard just that already. */
    public boolean hear(S2CRadioSignal now) {
        if (now.equals(heard)) return false;
        heard = now;
        return true;
    }

    @Override
    public void onLoad() {
        RadioFrequencyManager.track(this);
    }

    @Override
    public void setRemoved() {
        RadioFrequencyManager.untrack(this);
        if (level != null && level.isClientSide) {
            RadioAudioManager.stop(worldPosition);
            RadioAudioManager.stopNoise(worldPosition);
        }
        super.setRemoved();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
        super.saveAdditional(tag, lookup);
        tag.putFloat("frequency", frequency);
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
        super.loadAdditional(tag, lookup);
        frequency = tag.getFloat("frequency");
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider lookup) {
        CompoundTag tag = new CompoundTag();
        tag.putString("url", heard.url());
        tag.putLong("startTime", heard.startTime());
        tag.putFloat("volume", heard.volume());
        tag.putFloat("signal", heard.signal());
        tag.putFloat("noise", heard.noise());
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider lookup) {
        heard = new S2CRadioSignal(worldPosition, tag.getString("url"), tag.getLong("startTime"),
                tag.getFloat("volume"), tag.getFloat("signal"), tag.getFloat("noise"));
        if (!heard.url().isEmpty()) RadioNetwork.playRadioSignal(heard);
    }
}
