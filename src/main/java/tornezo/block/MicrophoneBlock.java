/*
 * The microphone block. Its MicrophoneBlockEntity keeps it registered with MicrophoneManager; a
 * comparator beside it reads what it hears as 0..15. A click opens its screen.
 */
package tornezo.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import tornezo.init.ModMenuTypes;
import tornezo.screen.PanelMenu;
import tornezo.voice.MicrophoneManager;

/**
 * The block itself holds no state; what the microphone hears is looked up by block position in
 * MicrophoneManager.
 */
public class MicrophoneBlock extends Block implements EntityBlock {

    public MicrophoneBlock(Properties props) {
        super(props);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed microphone gets this entity, whose load and removal hooks keep
        // MicrophoneManager's registration in step with the block on the server.
        return new MicrophoneBlockEntity(pos, state);
    }

    /** The extra data is the block position. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // A client-side player is not a ServerPlayer, so the panel is opened only from the server,
        // with the position as extra data.
        if (player instanceof ServerPlayer sp) PanelMenu.open(sp, ModMenuTypes.MICROPHONE.get(), getName(), buf -> buf.writeBlockPos(pos));
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected boolean hasAnalogOutputSignal(BlockState state) {
        // Without this, comparators would not call getAnalogOutputSignal below.
        return true;
    }

    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        // Passed on unclamped, so the comparator level is whatever MicrophoneManager.getOutput
        // returns for this position.
        return MicrophoneManager.getOutput(pos);
    }
}
