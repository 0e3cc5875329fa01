// Stand-in for Minecraft's SimpleContainer.
package net.minecraft.world;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;

public class SimpleContainer implements Container {
    private final NonNullList<ItemStack> items;
    private final List<ContainerListener> listeners = new ArrayList<>();
    public SimpleContainer(int size) { items = NonNullList.withSize(size, ItemStack.EMPTY); }
    public void addListener(ContainerListener l) { listeners.add(l); }
    public int getContainerSize() { return items.size(); }
    public ItemStack getItem(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY; }
    public ItemStack removeItem(int slot, int count) {
        // Out-of-range slot throws; Minecraft returns an empty stack.
        ItemStack s = items.get(slot).split(count);
        if (!s.isEmpty()) setChanged();
        return s;
    }
    public ItemStack removeItemNoUpdate(int slot) { return items.set(slot, ItemStack.EMPTY); }
    /**
     * No count cap; Minecraft limits the stack to its maximum size.
     */
    public void setItem(int slot, ItemStack stack) { items.set(slot, stack); setChanged(); }
    public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty); }
    public void setChanged() { listeners.forEach(l -> l.containerChanged(this)); }
    public boolean stillValid(Player player) { return true; }
}
