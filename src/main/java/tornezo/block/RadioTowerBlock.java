/*
 * The Radio Tower, Smart Radio Tower and Interdimensional Retranslator blocks: on the server,
 * placing one adds it to the level's towers in RadioFrequencyManager and breaking it removes it.
 * The retranslator relays at the target its screen sets; a click on it or on the smart tower opens
 * its screen.
 */
package tornezo.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import tornezo.init.ModBlocks;
import tornezo.init.ModMenuTypes;
import tornezo.radio.RadioFrequencyManager;
import tornezo.radio.RadioTowerStore;
import tornezo.screen.PanelMenu;

public class RadioTowerBlock extends Block {

    private final boolean smart;

    public RadioTowerBlock(Properties props, boolean smart) {
        super(props);
        this.smart = smart;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (level instanceof ServerLevel sl) RadioFrequencyManager.addTower(sl, pos, smart, state.is(ModBlocks.INTERDIM_RETRANSLATOR.get()));
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (level instanceof ServerLevel sl) RadioFrequencyManager.removeTower(sl, pos);
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    /** The extra data is the block position, and the retranslator's target level id and position. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (state.is(ModBlocks.RADIO_TOWER.get())) return InteractionResult.PASS;
        if (player instanceof ServerPlayer sp) {
            RadioTowerStore.Rec rec = RadioTowerStore.get(sp.serverLevel()).all().get(pos.asLong());
            PanelMenu.open(sp, smart ? ModMenuTypes.SMART_RADIO_TOWER.get() : ModMenuTypes.INTERDIM_RETRANSLATOR.get(), getName(), buf -> {
                buf.writeBlockPos(pos);
                if (!smart) buf.writeUtf(rec.targetDim()).writeBlockPos(BlockPos.of(rec.targetPos()));
            });
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
