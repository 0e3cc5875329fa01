/*
 * Runs a six-slot cassette container whose contents live in the CONTAINER data component of the
 * cassette holder in the player's hand. The slots are filled from that component when the menu
 * opens. On the server, they are written back after every slot change and again when the menu
 * closes, always to whatever stack is then in that hand. Menu slots 0–5 are the holder slots, 6–32
 * the main inventory and 33–41 the hotbar. When the holder is in the main hand, the inventory slot
 * holding it cannot be picked up, and no swap key moves it out of its hand.
 */
package tornezo.screen;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

import tornezo.init.ModMenuTypes;
import tornezo.item.CassetteHolderItem;
import tornezo.item.CassetteItem;

public class CassetteHolderMenu extends AbstractContainerMenu {

    private static final int INV_Y = 84;

    private final InteractionHand hand;
    private final Player player;
    private final ItemStackHandler itemHandler;
    /**
     * mayPickup checks it only when the holder is in the main hand; for the off hand it is 40, the
     * off-hand swap button, which clicked blocks.
     */
    private final int heldSlotIndex; // 背包中磁带盒所在的槽位索引（主手Holder）

    public CassetteHolderMenu(int containerId, Inventory inv, FriendlyByteBuf data) {
        // The hand is read as an enum ordinal, so a value outside the InteractionHand range
        // throws.
        this(containerId, inv, InteractionHand.values()[data.readInt()]);
    }

    public CassetteHolderMenu(int containerId, Inventory inv, InteractionHand hand) {
        super(ModMenuTypes.CASSETTE_HOLDER.get(), containerId);
        this.hand = hand;
        this.player = inv.player;

        // 记录磁带盒在背包中的槽位（不可拿走主手中的Holder）
        this.heldSlotIndex = (hand == InteractionHand.MAIN_HAND)
                ? inv.selected : 40;

        ItemStack holder = inv.player.getItemInHand(hand);

        // 初始化 ItemStackHandler（6 个磁带槽）
        this.itemHandler = new ItemStackHandler(6) {
            @Override
            public boolean isItemValid(int slot, ItemStack stack) {
                // Restricts the handler to cassettes, which quick-move and other direct inserts
                // also rely on.
                return stack.getItem() instanceof CassetteItem;
            }

            @Override
            protected void onContentsChanged(int slot) {
                // Writes back only on the server, and looks the held stack up again each time
                // instead of keeping the stack seen at construction.
                if (!(inv.player.level().isClientSide)) {
                    persistTo(inv.player.getItemInHand(hand));
                }
            }
        };

        // 从 holder 的 DataComponent 加载已有数据
        ItemContainerContents existing = holder.get(DataComponents.CONTAINER);
        if (existing != null) {
            // At most six stacks are loaded, and each is copied so the handler never shares stacks
            // with the component.
            int n = Math.min(6, existing.getSlots());
            for (int i = 0; i < n; i++) {
                itemHandler.setStackInSlot(i, existing.getStackInSlot(i).copy());
            }
        }

        // 添加 6 个磁带槽
        addHolderSlots();

        // 添加玩家背包槽位
        addPlayerInventory(inv);
    }

    /** 将 itemHandler 数据写回 ItemStack */
    private void persistTo(ItemStack stack) {
        // Skips writing if the hand no longer holds a holder, so a swapped-in item never receives
        // cassette data.
        if (!(stack.getItem() instanceof CassetteHolderItem)) return;
        NonNullList<ItemStack> list = NonNullList.withSize(6, ItemStack.EMPTY);
        for (int i = 0; i < 6; i++) {
            list.set(i, itemHandler.getStackInSlot(i).copy());
        }
        stack.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(list));
    }

    private void addHolderSlots() {
        for (int i = 0; i < 6; i++) {
            // 磁带槽横向排列，间距 21px
            this.addSlot(new SlotItemHandler(itemHandler, i, 26 + i * 21, 20) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return stack.getItem() instanceof CassetteItem;
                }
            });
        }
    }

    private void addPlayerInventory(Inventory inv) {
        // 取出行 0 → 行 1 → 行 2（9 个 Slot/行，共 27）
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9–35 are the main grid. For example, row 0, col 0 maps to 9
                // and row 2, col 8 maps to 35.
                int index = col + row * 9 + 9;
                this.addSlot(new Slot(inv, index,
                        8 + col * 18, INV_Y + row * 18) {
                    @Override
                    public boolean mayPickup(Player p) {
                        return this.getSlotIndex() != heldSlotIndex
                                || hand != InteractionHand.MAIN_HAND;
                    }
                });
            }
        }
        // 热键栏（9 个 Slot，y=142）
        for (int col = 0; col < 9; col++) {
            final int idx = col;
            this.addSlot(new Slot(inv, col,
                    8 + col * 18, 142) {
                @Override
                public boolean mayPickup(Player p) {
                    return idx != heldSlotIndex
                            || hand != InteractionHand.MAIN_HAND;
                }
            });
        }
    }

    @Override
    public boolean stillValid(Player pPlayer) {
        // The menu closes as soon as the hand no longer holds a cassette holder.
        return pPlayer.getItemInHand(hand).getItem() instanceof CassetteHolderItem;
    }

    @Override
    public void clicked(int slotId, int button, ClickType type, Player player) {
        // A swap key that would put another item, perhaps another holder, into the holder's hand.
        if (type == ClickType.SWAP && button == heldSlotIndex) return;
        super.clicked(slotId, button, type, player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Returning EMPTY tells the caller that nothing more can move, which ends the shift-click
        // loop. On success, a copy of the original stack is returned.
        ItemStack result = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);

        if (slot == null || !slot.hasItem()) return result;

        ItemStack stack = slot.getItem();
        result = stack.copy();

        if (index < 6) {
            // 从 holder 移到玩家背包：尝试 6..41 的槽（玩家主槽+快捷栏）
            if (!this.moveItemStackTo(stack, 6, 42, true)) {
                return ItemStack.EMPTY;
            }
        } else {
            // 从玩家背包移到 holder 槽
            if (!this.moveItemStackTo(stack, 0, 6, false)) {
                return ItemStack.EMPTY;
            }
        }

        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }

        return result;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        if (hand != null && !player.level().isClientSide) {
            // A final write-back on the server when the menu closes, so the held item ends up with
            // the handler's last contents.
            persistTo(player.getItemInHand(hand));
        }
    }
}
