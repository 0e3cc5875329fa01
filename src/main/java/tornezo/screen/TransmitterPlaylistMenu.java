/*
 * Backs a transmitter's playlist screen. The extra data is the block position; there are no slots.
 */
package tornezo.screen;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

import tornezo.init.ModMenuTypes;

public class TransmitterPlaylistMenu extends AbstractContainerMenu {

    private final BlockPos pos;

    /** Client factory: reads the block position. */
    public TransmitterPlaylistMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, buf.readBlockPos());
    }

    /** Server factory. */
    public TransmitterPlaylistMenu(int id, Inventory inv, BlockPos pos) {
        super(ModMenuTypes.TRANSMITTER_PLAYLIST.get(), id);
        this.pos = pos;
    }

    public BlockPos getBlockPos() { return pos; }

    @Override
    public boolean stillValid(Player p) { return true; }

    @Override
    public ItemStack quickMoveStack(Player p, int i) { return ItemStack.EMPTY; }
}
