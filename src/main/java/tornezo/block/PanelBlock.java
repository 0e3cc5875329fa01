/*
 * The loudspeaker, telephone, radio station and band converter: plain blocks whose use opens
 * their titled-panel menu.
 */
package tornezo.block;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import tornezo.screen.PanelMenu;

public class PanelBlock extends Block {

    private final Supplier<? extends MenuType<?>> menu;

    public PanelBlock(Properties props, Supplier<? extends MenuType<?>> menu) {
        super(props);
        this.menu = menu;
    }

    /** The extra data is the block position. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (player instanceof ServerPlayer sp) PanelMenu.open(sp, menu.get(), getName(), buf -> buf.writeBlockPos(pos));
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
