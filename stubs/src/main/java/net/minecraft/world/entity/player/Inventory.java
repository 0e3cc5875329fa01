// Stand-in for Minecraft's Inventory.
package net.minecraft.world.entity.player;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.*;
import net.minecraft.world.item.*;

public class Inventory implements Container {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY), armor = NonNullList.withSize(4, ItemStack.EMPTY),
            offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public final Player player;
    public int selected;
    public Inventory(Player player) { this.player = player; }
    public int getContainerSize() { return 41; }
    public ItemStack getItem(int slot) { return slot < 36 ? items.get(slot) : slot < 40 ? armor.get(slot - 36) : slot == 40 ? offhand.get(0) : ItemStack.EMPTY; }
    public void setItem(int slot, ItemStack s) {
        if (slot < 36) items.set(slot, s);
        else if (slot < 40) armor.set(slot - 36, s);
        else if (slot == 40) offhand.set(0, s);
    }
    public ItemStack removeItem(int slot, int count) { return getItem(slot).split(count); }
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack s = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return s;
    }
    public boolean add(ItemStack stack) {
        for (ItemStack s : items) {
            if (!stack.isEmpty() && ItemStack.isSameItemSameComponents(s, stack) && s.getCount() < s.getMaxStackSize()) {
                int n = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
                s.grow(n);
                stack.shrink(n);
            }
        }
        for (int i = 0; i < 36 && !stack.isEmpty(); i++) if (items.get(i).isEmpty()) items.set(i, stack.split(stack.getMaxStackSize()));
        return stack.isEmpty();
    }
    public void placeItemBackInInventory(ItemStack stack) { if (!add(stack)) player.drop(stack, false); }
    public void tick() { for (NonNullList<ItemStack> l : compartments) for (int i = 0; i < l.size(); i++) l.get(i).inventoryTick(player.level(), player, i, selected == i); }
    public boolean isEmpty() { return compartments.stream().allMatch(l -> l.stream().allMatch(ItemStack::isEmpty)); }
    /**
     * The body is empty, while Minecraft's Inventory counts each change here.
     */
    public void setChanged() {}
    /**
     * This is always true, while Minecraft's Inventory rejects an owner that was removed or is out
     * of reach.
     */
    public boolean stillValid(Player p) { return true; }
}
