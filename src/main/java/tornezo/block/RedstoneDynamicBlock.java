/*
 * The redstone cassette player block. It carries a RedstoneDynamicBlockEntity and, on the server
 * only, ticks it every game tick through serverTick, which keeps repeat mode in line with the
 * block's redstone power. Neighbour changes pass the block's power to the block entity, whose
 * rising and falling edges drive playback; comparators read how loud it plays; a click opens its
 * menu with the cassette slot.
 */
package tornezo.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import tornezo.screen.RedstoneDynamicMenu;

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

    /** Any neighbour change passes the current power on; the block entity finds the edges. */
    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor, BlockPos neighborPos, boolean moved) {
        if (level.getBlockEntity(pos) instanceof RedstoneDynamicBlockEntity be) {
            be.onRedstoneChanged(level.hasNeighborSignal(pos));
        }
    }

    @Override
    protected boolean hasAnalogOutputSignal(BlockState state) {
        return true;
    }

    /** The reported loudness (0..15) while playing, 0 while stopped. */
    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof RedstoneDynamicBlockEntity be && be.isPlaying()
                ? AudioLoudnessManager.getLevel(pos) : 0;
    }

    /**
     * Opens the cassette slot and the player inventory. The extra data is the block position, then
     * the mode and the volume the screen starts from.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (player instanceof ServerPlayer sp && level.getBlockEntity(pos) instanceof RedstoneDynamicBlockEntity be) {
            sp.openMenu(new SimpleMenuProvider(
                    (id, inv, p) -> new RedstoneDynamicMenu(id, inv, pos, be.getInventory()),
                    getName()), buf -> {
                buf.writeBlockPos(pos);
                buf.writeInt(be.getMode());
                buf.writeFloat(be.getVolume());
            });
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
