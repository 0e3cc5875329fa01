/*
 * Backs the screen of both Radio Receiver blocks. The extra data is the block position; there are
 * no slots.
 */
package tornezo.screen;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

import tornezo.init.ModMenuTypes;

public class RadioReceiverMenu extends PanelMenu {

    private final BlockPos pos;

    /** Client factory: reads the block position. */
    public RadioReceiverMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, buf.readBlockPos());
    }

    /** Server factory. */
    public RadioReceiverMenu(int id, Inventory inv, BlockPos pos) {
        super(ModMenuTypes.RADIO_RECEIVER.get(), id);
        this.pos = pos;
    }

    public BlockPos getBlockPos() { return pos; }
}
