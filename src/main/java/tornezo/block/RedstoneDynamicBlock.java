/*
 * The redstone cassette player block. It carries a RedstoneDynamicBlockEntity and, on the server
 * only, ticks it every game tick through serverTick, which keeps repeat mode in line with the
 * block's redstone power.
 */
package tornezo.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class RedstoneDynamicBlock extends Block implements EntityBlock {

    public RedstoneDynamicBlock(Properties props) {
        super(props);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new RedstoneDynamicBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Client copies get no ticker; the block entity only ever acts on the server.
        if (level.isClientSide) return null;
        return (lvl, pos, st, be) -> ((RedstoneDynamicBlockEntity) be).serverTick();
    }
}
