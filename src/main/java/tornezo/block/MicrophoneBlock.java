/*
 * The microphone block. Placing it registers it with MicrophoneManager and removing it takes it
 * out again; a comparator beside it reads what it hears as 0..15.
 */
package tornezo.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import tornezo.voice.MicrophoneManager;

public class MicrophoneBlock extends Block {

    public MicrophoneBlock(Properties props) {
        super(props);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moved) {
        if (level instanceof ServerLevel serverLevel) MicrophoneManager.add(serverLevel, pos);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        if (!newState.is(this)) MicrophoneManager.remove(pos);
        super.onRemove(state, level, pos, newState, moved);
    }

    @Override
    protected boolean hasAnalogOutputSignal(BlockState state) {
        return true;
    }

    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        return MicrophoneManager.getOutput(pos);
    }
}
