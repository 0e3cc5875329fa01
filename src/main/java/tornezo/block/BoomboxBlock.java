/*
 * The placed boombox. Each one carries a BoomboxBlockEntity, which holds its cassette and playback.
 * A click opens BoomboxMenu in block mode; comparators read how loud it plays. The block is drawn
 * with a cutout layer, so it is registered without occlusion.
 */
package tornezo.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import tornezo.screen.BoomboxMenu;

public class BoomboxBlock extends Block implements EntityBlock {

    public BoomboxBlock(Properties props) {
        super(props);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BoomboxBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (player instanceof ServerPlayer sp && level.getBlockEntity(pos) instanceof BoomboxBlockEntity be) {
            boolean repeat = be.getPlayback().repeat;
            sp.openMenu(new SimpleMenuProvider((id, inv, p) -> new BoomboxMenu(id, inv, true, pos,
                    InteractionHand.MAIN_HAND, repeat, be.getInventory()), getName()), buf -> {
                buf.writeBoolean(true);
                buf.writeBlockPos(pos);
                buf.writeInt(0);
                buf.writeBoolean(repeat);
            });
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected boolean hasAnalogOutputSignal(BlockState state) {
        return true;
    }

    /** The reported loudness (0..15) while it plays, 0 while paused or stopped. */
    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof BoomboxBlockEntity be && be.getPlayback().playing
                && !be.getPlayback().paused ? AudioLoudnessManager.getLevel(pos) : 0;
    }
}
