/*
 * The Radio Tower and Smart Radio Tower blocks: on the server, placing one adds it to the level's
 * towers in RadioFrequencyManager and breaking it removes it.
 */
package tornezo.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import tornezo.radio.RadioFrequencyManager;

public class RadioTowerBlock extends Block {

    private final boolean smart;

    public RadioTowerBlock(Properties props, boolean smart) {
        super(props);
        this.smart = smart;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (level instanceof ServerLevel sl) RadioFrequencyManager.addTower(sl, pos, smart);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (level instanceof ServerLevel sl) RadioFrequencyManager.removeTower(sl, pos);
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
