// Stand-in for Minecraft's AbstractContainerMenu.
package net.minecraft.world.inventory;

import net.minecraft.core.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) { this.menuType = menuType; this.containerId = containerId; }
    public MenuType<?> getType() { return menuType; }
    protected Slot addSlot(Slot slot) { slot.index = slots.size(); slots.add(slot); return slot; }
    public Slot getSlot(int index) { return slots.get(index); }
    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack stack) { carried = stack; }
    /**
     * The body is empty, while Minecraft's menu compares each slot with its last copy and notifies
     * its listeners.
     */
    public void broadcastChanges() {}
    /**
     * Minecraft declares this abstract; here it moves nothing and returns EMPTY.
     */
    public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }
    /**
     * This is always true, while in Minecraft each menu must give its own check.
     */
    public boolean stillValid(Player player) { return true; }
    public void removed(Player player) {
        if (!carried.isEmpty()) player.getInventory().placeItemBackInInventory(carried);
        carried = ItemStack.EMPTY;
    }
    protected void clearContainer(Player player, Container c) {
        for (int i = 0; i < c.getContainerSize(); i++) player.getInventory().placeItemBackInInventory(c.removeItemNoUpdate(i));
    }

    /**
     * Only quick move, pickup and swap on a slot take effect here, while Minecraft also handles
     * throw, clone, double-click and drops the carried stack on a click outside the window.
     */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        if (type == ClickType.QUICK_MOVE && slotId >= 0) {
            Slot slot = slots.get(slotId);
            if (!slot.mayPickup(player)) return;
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && slot.getItem().is(moved.getItem())) moved = quickMoveStack(player, slotId);
        } else if (type == ClickType.PICKUP && slotId >= 0) {
            Slot slot = slots.get(slotId);
            ItemStack in = slot.getItem();
            if (in.isEmpty()) carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
            else if (!slot.mayPickup(player)) return;
            else if (carried.isEmpty()) carried = take(slot, button == 0 ? in.getCount() : (in.getCount() + 1) / 2, player);
            else if (!slot.mayPlace(carried)) {
                if (ItemStack.isSameItemSameComponents(in, carried)) carried.grow(take(slot, Math.min(in.getCount(), carried.getMaxStackSize() - carried.getCount()), player).getCount());
            } else if (ItemStack.isSameItemSameComponents(in, carried)) carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
            else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                slot.setByPlayer(carried);
                carried = in;
            }
            slot.setChanged();
        } else if (type == ClickType.SWAP && slotId >= 0) {
            Slot slot = slots.get(slotId);
            ItemStack key = player.getInventory().getItem(button), in = slot.getItem();
            if (!in.isEmpty() && !slot.mayPickup(player) || !key.isEmpty() && !slot.mayPlace(key)) return;
            player.getInventory().setItem(button, in);
            slot.set(key);
        }
    }

    private static ItemStack take(Slot slot, int n, Player player) {
        ItemStack s = slot.remove(n);
        if (s.isEmpty()) return s;
        if (slot.getItem().isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        slot.onTake(player, s);
        return s;
    }

    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = stack.getMaxStackSize() > 1 ? 0 : 1; pass < 2; pass++) {
            for (int k = start; k < end && !stack.isEmpty(); k++) {
                Slot slot = slots.get(reverse ? start + end - 1 - k : k);
                ItemStack s = slot.getItem();
                if (pass == 0) {
                    int max = slot.getMaxStackSize(s), total = s.getCount() + stack.getCount();
                    if (s.isEmpty() || !ItemStack.isSameItemSameComponents(stack, s) || s.getCount() >= max) continue;
                    stack.setCount(Math.max(0, total - max));
                    s.setCount(Math.min(total, max));
                    slot.setChanged();
                    moved = true;
                } else if (s.isEmpty() && slot.mayPlace(stack)) {
                    slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                    slot.setChanged();
                    return true;
                }
            }
        }
        return moved;
    }
}
