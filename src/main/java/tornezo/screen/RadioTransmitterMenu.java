/*
 * The radio transmitter's menu: the block entity's three cassette slots, broadcast in slot order,
 * then the main inventory (slots 3-29) and the hotbar (30-38). The extra data is the block
 * position; the client copy holds the cassettes in a fresh handler the server keeps in step.
 */
package tornezo.screen;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

import tornezo.init.ModMenuTypes;

public class RadioTransmitterMenu extends CassetteMenu {

    private static final int CASSETTES = 3;

    /** Client factory: reads the block position. */
    public RadioTransmitterMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, buf.readBlockPos(), clientHandler(CASSETTES));
    }

    /** Server factory, over the block entity's handler. */
    public RadioTransmitterMenu(int id, Inventory inv, BlockPos pos, IItemHandler handler) {
        super(ModMenuTypes.RADIO_TRANSMITTER.get(), id, pos, CASSETTES);
        for (int i = 0; i < CASSETTES; i++) addSlot(new SlotItemHandler(handler, i, 62 + i * 18, 20));
        addInventory(inv, 8, 84);
    }
}
