// Stand-in for NeoForge's ItemStackHandler.
package net.neoforged.neoforge.items;

import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.item.*;

public class ItemStackHandler implements IItemHandler {
    protected NonNullList<ItemStack> stacks;
    public ItemStackHandler(int size) { stacks = NonNullList.withSize(size, ItemStack.EMPTY); }
    public int getSlots() { return stacks.size(); }
    public ItemStack getStackInSlot(int slot) { return stacks.get(slot); }
    public void setStackInSlot(int slot, ItemStack stack) { stacks.set(slot, stack); onContentsChanged(slot); }
    public boolean isItemValid(int slot, ItemStack stack) { return true; }
    protected void onLoad() {}
    protected void onContentsChanged(int slot) {}
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack existing = stacks.get(slot);
        int n = Math.min(amount, existing.getCount());
        if (n <= 0) return ItemStack.EMPTY;
        if (!simulate) setStackInSlot(slot, n == existing.getCount() ? ItemStack.EMPTY : existing.copyWithCount(existing.getCount() - n));
        return existing.copyWithCount(n);
    }
    /**
     * Every stack is written by position, empty ones included, with no Slot or Size tags, unlike
     * NeoForge, which saves only non-empty stacks with their slot index plus the handler size.
     */
    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        ListTag items = new ListTag();
        for (ItemStack s : stacks) items.add(s.saveOptional(provider));
        CompoundTag nbt = new CompoundTag();
        nbt.put("Items", items);
        return nbt;
    }
    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag nbt) {
        ListTag items = nbt.getList("Items", Tag.TAG_COMPOUND);
        for (int i = 0; i < items.size(); i++) stacks.set(i, ItemStack.parseOptional(provider, items.getCompound(i)));
        onLoad();
    }
}
