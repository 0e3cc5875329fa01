// Stand-in for Minecraft's ItemContainerContents: an immutable copy of a container's stacks (trailing empties dropped).
package net.minecraft.world.item.component;

import java.util.*;

import net.minecraft.world.item.ItemStack;

public final class ItemContainerContents {
    public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());
    private final List<ItemStack> items;

    private ItemContainerContents(List<ItemStack> items) { this.items = items; }

    public static ItemContainerContents fromItems(List<ItemStack> items) {
        int n = items.size();
        while (n > 0 && items.get(n - 1).isEmpty()) n--;
        List<ItemStack> copy = new ArrayList<>();
        for (int i = 0; i < n; i++) copy.add(items.get(i).copy());
        return new ItemContainerContents(copy);
    }

    public int getSlots() { return items.size(); }
    public ItemStack getStackInSlot(int slot) { return items.get(slot).copy(); }

    @Override public boolean equals(Object o) {
        if (!(o instanceof ItemContainerContents c) || c.items.size() != items.size()) return false;
        for (int i = 0; i < items.size(); i++) if (!ItemStack.matches(items.get(i), c.items.get(i))) return false;
        return true;
    }

    @Override public int hashCode() { return items.size(); }
}
