/*
 * The cassette recorder's menu: the block entity's cassette slot, then the main inventory (slots
 * 1-27) and the hotbar (28-36). The extra data is the block position; the client copy holds the
 * cassette in a fresh handler the server keeps in step.
 */
package tornezo.screen;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

import tornezo.init.ModMenuTypes;

public class CassetteRecorderMenu extends CassetteMenu {

    /** Client factory: reads the block position. */
    public CassetteRecorderMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, buf.readBlockPos(), clientHandler(1));
    }

    /** Server factory, over the block entity's handler. */
    public CassetteRecorderMenu(int id, Inventory inv, BlockPos pos, IItemHandler handler) {
        super(ModMenuTypes.CASSETTE_RECORDER.get(), id, pos, 1);
        addSlot(new SlotItemHandler(handler, 0, 80, 20));
        addInventory(inv, 8, 84);
    }
}
