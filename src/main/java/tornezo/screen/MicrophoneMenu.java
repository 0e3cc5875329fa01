/*
 * Backs the microphone block's screen. The extra data is the block position; there are no slots.
 */
package tornezo.screen;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

import tornezo.init.ModMenuTypes;

public class MicrophoneMenu extends AbstractContainerMenu {

    private final BlockPos pos;

    /** Client factory: reads the block position. */
    public MicrophoneMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, buf.readBlockPos());
    }

    /** Server factory. */
    public MicrophoneMenu(int id, Inventory inv, BlockPos pos) {
        super(ModMenuTypes.MICROPHONE.get(), id);
        this.pos = pos;
    }

    public BlockPos getBlockPos() { return pos; }

    @Override
    public boolean stillValid(Player p) { return true; }

    @Override
    public ItemStack quickMoveStack(Player p, int i) { return ItemStack.EMPTY; }
}
