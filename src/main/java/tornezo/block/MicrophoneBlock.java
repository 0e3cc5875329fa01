/*
 * The microphone block. Its MicrophoneBlockEntity keeps it registered with MicrophoneManager; a
 * comparator beside it reads what it hears as 0..15.
 */
package tornezo.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import tornezo.voice.MicrophoneManager;

public class MicrophoneBlock extends Block implements EntityBlock {

    public MicrophoneBlock(Properties props) {
        super(props);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MicrophoneBlockEntity(pos, state);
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
