/*
 * The radio transmitter block. Each one carries a RadioTransmitterBlockEntity, which holds the
 * cassettes the transmitter broadcasts; a click opens its slots and frequency field, a sneaking
 * click its playlist.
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

import tornezo.init.ModMenuTypes;
import tornezo.screen.PanelMenu;
import tornezo.screen.RadioTransmitterMenu;

public class RadioTransmitterBlock extends Block implements EntityBlock {

    public RadioTransmitterBlock(Properties props) {
        super(props);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new RadioTransmitterBlockEntity(pos, state);
    }

    /** The extra data is the block position. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (player instanceof ServerPlayer sp && sp.isShiftKeyDown()) {
            PanelMenu.open(sp, ModMenuTypes.TRANSMITTER_PLAYLIST.get(), getName(), buf -> buf.writeBlockPos(pos));
        } else if (player instanceof ServerPlayer sp && level.getBlockEntity(pos) instanceof RadioTransmitterBlockEntity be) {
            sp.openMenu(new SimpleMenuProvider(
                    (id, inv, p) -> new RadioTransmitterMenu(id, inv, pos, be.getInventory()),
                    getName()), buf -> buf.writeBlockPos(pos));
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
