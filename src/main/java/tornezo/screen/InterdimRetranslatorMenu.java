/*
 * Backs the interdimensional retranslator's screen. The extra data is the block position and its
 * target level id and position; there are no slots.
 */
package tornezo.screen;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

import tornezo.init.ModMenuTypes;

public class InterdimRetranslatorMenu extends PanelMenu {

    final BlockPos pos;
    final String targetDim;
    final BlockPos targetPos;

    public InterdimRetranslatorMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        super(ModMenuTypes.INTERDIM_RETRANSLATOR.get(), id);
        pos = buf.readBlockPos();
        targetDim = buf.readUtf();
        targetPos = buf.readBlockPos();
    }
}
