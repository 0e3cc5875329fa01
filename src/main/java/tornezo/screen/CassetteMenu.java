/*
 * A menu over cassette slots and the player inventory: the first slots hold the cassettes, then
 * come the main inventory and the hotbar. On the client the cassettes sit in a fresh handler the
 * server keeps in step. Shift-click moves a cassette to the inventory (hotbar end first) or into
 * the first free cassette slot.
 */
package tornezo.screen;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;

import tornezo.item.CassetteItem;

public abstract class CassetteMenu extends AbstractContainerMenu {

    private final BlockPos pos;
    private final int cassettes;

    protected CassetteMenu(MenuType<?> type, int id, BlockPos pos, int cassettes) {
        super(type, id);
        this.pos = pos;
        this.cassettes = cassettes;
    }

    /** The client copy's handler: it takes only cassettes. */
    static ItemStackHandler clientHandler(int size) {
        return new ItemStackHandler(size) {
            @Override public boolean isItemValid(int slot, ItemStack s) { return s.getItem() instanceof CassetteItem; }
        };
    }

    /** The main inventory in three rows from (x, y), and the hotbar 58 px below them. */
    protected void addInventory(Inventory inv, int x, int y) {
        for (int i = 0; i < 36; i++)
            addSlot(new Slot(inv, i < 27 ? i + 9 : i - 27, x + i % 9 * 18, i < 27 ? y + i / 9 * 18 : y + 58));
    }

    public BlockPos getBlockPos() { return pos; }

    @Override
    public ItemStack quickMoveStack(Player p, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem(), result = stack.copy();
        if (index < cassettes ? !moveItemStackTo(stack, cassettes, slots.size(), true)
                : !moveItemStackTo(stack, 0, cassettes, false))
            return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY); else slot.setChanged();
        return result;
    }

    @Override
    public boolean stillValid(Player p) { return true; }
}
