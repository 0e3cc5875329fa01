/*
 * Backs the Radio block's screen. The extra data is the block position; there are no slots.
 */
package tornezo.screen;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

import tornezo.init.ModMenuTypes;

public class RadioMenu extends PanelMenu {

    private final BlockPos pos;

    /** Client factory: reads the block position. */
    public RadioMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, buf.readBlockPos());
    }

    /** Server factory. */
    public RadioMenu(int id, Inventory inv, BlockPos pos) {
        super(ModMenuTypes.RADIO.get(), id);
        this.pos = pos;
    }

    public BlockPos getBlockPos() { return pos; }
}
