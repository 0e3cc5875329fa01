/*
 * The cassette recorder block. Each one carries a CassetteRecorderBlockEntity, which holds the
 * cassette that a URL or an uploaded file gets recorded on. Using the block opens
 * CassetteRecorderMenu over that cassette, with the block position as the menu's extra data.
 */
package tornezo.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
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

import tornezo.screen.CassetteRecorderMenu;

public class CassetteRecorderBlock extends Block implements EntityBlock {

    public CassetteRecorderBlock(Properties props) {
        super(props);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CassetteRecorderBlockEntity(pos, state);
    }

    /** Opens the recorder's menu on the server; the client only reports success. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide && player instanceof ServerPlayer sp
                && level.getBlockEntity(pos) instanceof CassetteRecorderBlockEntity be) {
            sp.openMenu(new SimpleMenuProvider(
                    (id, inv, p) -> new CassetteRecorderMenu(id, inv, pos, be.getInventory()),
                    Component.translatable("block.example_radio_mod.cassette_recorder")),
                    buf -> buf.writeBlockPos(pos));
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
