/*
 * The radio transmitter block. Each one carries a RadioTransmitterBlockEntity, which holds the
 * cassettes the transmitter broadcasts.
 */
package tornezo.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class RadioTransmitterBlock extends Block implements EntityBlock {

    public RadioTransmitterBlock(Properties props) {
        super(props);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new RadioTransmitterBlockEntity(pos, state);
    }
}
