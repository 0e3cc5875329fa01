/*
 * The cassette recorder block. Each one carries a CassetteRecorderBlockEntity, which holds the
 * cassette that a URL or an uploaded file gets recorded on.
 */
package tornezo.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class CassetteRecorderBlock extends Block implements EntityBlock {

    public CassetteRecorderBlock(Properties props) {
        super(props);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CassetteRecorderBlockEntity(pos, state);
    }
}
