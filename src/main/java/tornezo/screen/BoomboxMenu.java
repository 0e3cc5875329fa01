/*
 * Carries a boombox's state to BoomboxScreen, placed (block mode) or held (item mode). The extra
 * data is blockMode, the position (the holder's in item mode), the hand ordinal and repeat. Slot 0
 * is the cassette, over the block entity's or the held boombox's handler on the server and a fresh
 * handler on the client; slots 1-27 are the main inventory and 28-36 the hotbar.
 */
package tornezo.screen;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

import tornezo.init.ModMenuTypes;

public class BoomboxMenu extends CassetteMenu {

    // Laid out for the 248×182 boombox panel.
    private static final int INV_X = 44, INV_Y = 100;

    private final boolean blockMode;
    private final InteractionHand hand;
    private final boolean repeat;

    /** Client factory — payload is [blockMode][pos][hand ord][repeat]. */
    public BoomboxMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, buf.readBoolean(), buf.readBlockPos(), InteractionHand.values()[buf.readInt()],
                buf.readBoolean(), clientHandler(1));
    }

    /** Server factory for both modes; the handler holds the boombox's cassette. */
    public BoomboxMenu(int id, Inventory inv, boolean blockMode, BlockPos pos, InteractionHand hand,
                       boolean repeat, IItemHandler handler) {
        super(ModMenuTypes.BOOMBOX.get(), id, pos, 1);
        this.blockMode = blockMode;
        this.hand = hand;
        this.repeat = repeat;
        addSlot(new SlotItemHandler(handler, 0, 34, 34));
        addInventory(inv, INV_X, INV_Y);
    }

    /** True for a placed boombox, false for a held one. */
    public boolean isBlockMode() { return blockMode; }

    /** The hand holding the boombox in item mode. */
    public InteractionHand getHand() { return hand; }

    /** Repeat state when the menu was opened. */
    public boolean isRepeat() { return repeat; }
}
