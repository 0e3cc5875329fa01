// Stand-in for Minecraft's ItemContainerContents.
package net.minecraft.world.item.component;

import java.util.*;
import java.util.stream.*;
import net.minecraft.world.item.*;

public record ItemContainerContents(List<ItemStack> items) {
    public static ItemContainerContents fromItems(List<ItemStack> list) {
        int n = list.size();
        while (n > 0 && list.get(n - 1).isEmpty()) n--;
        return new ItemContainerContents(list.subList(0, n).stream().map(ItemStack::copy).toList());
    }
    public int getSlots() { return items.size(); }
    public ItemStack getStackInSlot(int slot) { return items.get(slot).copy(); }
    public boolean equals(Object o) {
        return o instanceof ItemContainerContents c && c.items.size() == items.size() && IntStream.range(0, items.size()).allMatch(i -> ItemStack.matches(items.get(i), c.items.get(i)));
    }
    /**
     * Hashes by size only, unlike Minecraft, which hashes each stack.
     */
    public int hashCode() { return items.size(); }
}
