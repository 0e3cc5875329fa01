// Stand-in for Minecraft's ItemContainerContents.
package net.minecraft.world.item.component;

import java.util.*;
import net.minecraft.world.item.*;

public final class ItemContainerContents {
    private final List<ItemStack> items = new ArrayList<>();

    public static ItemContainerContents fromItems(List<ItemStack> list) {
        ItemContainerContents c = new ItemContainerContents();
        int n = list.size();
        while (n > 0 && list.get(n - 1).isEmpty()) n--;
        for (int i = 0; i < n; i++) c.items.add(list.get(i).copy());
        return c;
    }

    public int getSlots() { return items.size(); }
    public ItemStack getStackInSlot(int slot) { return items.get(slot).copy(); }
    public boolean equals(Object o) {
        if (!(o instanceof ItemContainerContents c) || c.items.size() != items.size()) return false;
        for (int i = 0; i < items.size(); i++) if (!ItemStack.matches(items.get(i), c.items.get(i))) return false;
        return true;
    }
    public int hashCode() { return items.size(); }
}
