/*
 * The microphone block's entity. It registers the microphone with MicrophoneManager whenever it
 * loads on the server, when placed and when its world is loaded again, and takes it out when
 * removed.
 */
package tornezo.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import tornezo.init.ModBlockEntities;
import tornezo.voice.MicrophoneManager;

public class MicrophoneBlockEntity extends BlockEntity {

    public MicrophoneBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MICROPHONE.get(), pos, state);
    }

    @Override
    public void onLoad() {
        if (level instanceof ServerLevel serverLevel) MicrophoneManager.add(serverLevel, worldPosition);
    }

    @Override
    public void setRemoved() {
        if (level instanceof ServerLevel) MicrophoneManager.remove(worldPosition);
        super.setRemoved();
    }
}
