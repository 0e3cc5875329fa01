/*
 * The Radio, Radio Receiver and High Quality Radio Receiver block. Each carries a
 * RadioReceiverBlockEntity; a click opens its frequency field, in RadioScreen for the Radio and in
 * RadioReceiverScreen for the receivers.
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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import tornezo.init.ModBlocks;
import tornezo.screen.RadioMenu;
import tornezo.screen.RadioReceiverMenu;

public class RadioReceiverBlock extends Block implements EntityBlock {

    public RadioReceiverBlock(Properties props) {
        super(props);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new RadioReceiverBlockEntity(pos, state);
    }

    /** The extra data is the block position. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (player instanceof ServerPlayer sp) {
            boolean radio = state.is(ModBlocks.RADIO.get());
            sp.openMenu(new SimpleMenuProvider((id, inv, p) -> radio
                    ? new RadioMenu(id, inv, pos) : new RadioReceiverMenu(id, inv, pos), getName()), buf -> buf.writeBlockPos(pos));
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
