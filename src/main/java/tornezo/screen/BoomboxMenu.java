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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

import tornezo.init.ModMenuTypes;
import tornezo.item.CassetteItem;

public class BoomboxMenu extends AbstractContainerMenu {

    // Laid out for the 248×182 boombox panel.
    private static final int INV_X = 44, INV_Y = 100;

    private final boolean blockMode;
    private final BlockPos pos;
    private final InteractionHand hand;
    private final boolean repeat;

    /** Client factory — payload is [blockMode][pos][hand ord][repeat]. */
    public BoomboxMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, buf.readBoolean(), buf.readBlockPos(), InteractionHand.values()[buf.readInt()],
                buf.readBoolean(), new ItemStackHandler(1) {
            @Override public boolean isItemValid(int slot, ItemStack s) { return s.getItem() instanceof CassetteItem; }
        });
    }

    /** Server factory for both modes; the handler holds the boombox's cassette. */
    public BoomboxMenu(int id, Inventory inv, boolean blockMode, BlockPos pos, InteractionHand hand,
                       boolean repeat, IItemHandler handler) {
        super(ModMenuTypes.BOOMBOX.get(), id);
        this.blockMode = blockMode;
        this.pos = pos;
        this.hand = hand;
        this.repeat = repeat;
        addSlot(new SlotItemHandler(handler, 0, 34, 34));
        for (int i = 0; i < 36; i++)
            addSlot(new Slot(inv, i < 27 ? i + 9 : i - 27, INV_X + i % 9 * 18,
                    i < 27 ? INV_Y + i / 9 * 18 : INV_Y + 58));
    }

    /** True for a placed boombox, false for a held one. */
    public boolean isBlockMode() { return blockMode; }

    /** The block's position, or the holder's position when the boombox is held. */
    public BlockPos getBlockPos() { return pos; }

    /** The hand holding the boombox in item mode. */
    public InteractionHand getHand() { return hand; }

    /** Repeat state when the menu was opened. */
    public boolean isRepeat() { return repeat; }

    /** Shift-click: the cassette goes to the inventory (hotbar end first), a cassette to slot 0. */
    @Override
    public ItemStack quickMoveStack(Player p, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem(), result = stack.copy();
        if (index < 1 ? !moveItemStackTo(stack, 1, slots.size(), true) : !moveItemStackTo(stack, 0, 1, false))
            return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY); else slot.setChanged();
        return result;
    }

    @Override
    public boolean stillValid(Player p) { return true; }
}
