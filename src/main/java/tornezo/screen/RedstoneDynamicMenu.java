/*
 * The redstone cassette player's menu: the block entity's cassette slot, then the main inventory
 * (slots 1-27) and the hotbar (28-36). The extra data is the block position, the mode and the
 * volume; the client copy holds the cassette in a fresh handler the server keeps in step.
 */
package tornezo.screen;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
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

public class RedstoneDynamicMenu extends AbstractContainerMenu {

    private final BlockPos pos;
    /** Read from the extra data on the client only; the screen starts from them. */
    private int mode;
    private float volume;

    /** Client factory: reads the block position, mode and volume. */
    public RedstoneDynamicMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, buf.readBlockPos(), new ItemStackHandler(1) {
            @Override public boolean isItemValid(int slot, ItemStack s) { return s.getItem() instanceof CassetteItem; }
        });
        mode = buf.readInt();
        volume = buf.readFloat();
    }

    /** Server factory, over the block entity's handler. */
    public RedstoneDynamicMenu(int id, Inventory inv, BlockPos pos, IItemHandler handler) {
        super(ModMenuTypes.REDSTONE_DYNAMIC.get(), id);
        this.pos = pos;
        addSlot(new SlotItemHandler(handler, 0, 80, 20));
        for (int i = 0; i < 36; i++)
            addSlot(new Slot(inv, i < 27 ? i + 9 : i - 27, 8 + i % 9 * 18, i < 27 ? 84 + i / 9 * 18 : 142));
    }

    public BlockPos getBlockPos() { return pos; }
    public int getMode() { return mode; }
    public float getVolume() { return volume; }

    /** Shift-click: the cassette goes to the inventory (hotbar end first), a cassette to the slot. */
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
