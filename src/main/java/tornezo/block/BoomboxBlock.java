/*
 * The placed boombox. Each one carries a BoomboxBlockEntity, which holds its cassette.
 * The block is drawn with a cutout layer, so it is registered without occlusion.
 */
package tornezo.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BoomboxBlock extends Block implements EntityBlock {

    public BoomboxBlock(Properties props) {
        super(props);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BoomboxBlockEntity(pos, state);
    }
}
