/*
 * Holds the two cassette slots of a cellphone held in one hand and mirrors them into the phone
 * item. Both constructors build the same layout. The client one reads the number and hand ordinal
 * from the opening payload, and the server one receives them directly. The slots are seeded from
 * the phone's stored URLs, after which a container listener calls persist on every change. When
 * the menu closes, removed does a last write, or returns the cassettes if the stack is no longer a
 * phone. Menu slot order is cassettes 0–1, main inventory 2–28, hotbar 29–37, which quickMoveStack
 * relies on.
 */
package tornezo.screen;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import tornezo.init.ModMenuTypes;
import tornezo.item.CassetteItem;
import tornezo.item.CellphoneItem;

/**
 * The cassette-insert menu for a cellphone. Two slots (ringtone cassette and waiting-music
 * cassette) plus the player inventory below.
 *
 * Persistence runs server-side only: {@link #persist()} is gated on
 * {@code player.level().isClientSide}, so the client instance of the menu never writes to the
 * phone stack.
 */
public class CellphoneMenu extends AbstractContainerMenu {

    // Slot geometry.
    static final int RING_X  = 150, RING_Y = 16;
    static final int WAIT_X  = 150, WAIT_Y = 38;
    /**
     * The hotbar row is drawn 58 px below INV_Y, at y 208, under the 3-row main inventory.
     */
    static final int INV_X   = 8,   INV_Y  = 150;

    /** This phone's own number, replicated to the client via the FriendlyByteBuf constructor. */
    private final String ownNumber;

    /** Hand ordinal of the phone stack ({@link InteractionHand}). */
    private final int handOrd;

    /** The player holding the phone; used for the side check in {@link #persist()}. */
    private final Player player;

    /**
     * 2-slot container: 0 = ringtone cassette, 1 = waiting-music cassette. Seeded from the
     * phone's stored URLs and persisted back to the phone item on any change.
     */
    private final SimpleContainer cassettes = new SimpleContainer(2);

    /** The phone ItemStack itself, captured at construction so persist() has a stable handle. */
    private final ItemStack phoneStack;

    /** The inventory slot index that physically holds the phone — locked. */
    private final int lockedInvIndex;

    /** Client factory — payload arrives as [own number string][hand ord]. */
    public CellphoneMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        // Reads the number first and the hand ordinal second, so the opening payload must be
        // written in that order.
        this(id, inv, buf.readUtf(), buf.readInt());
    }

    /** Server factory. */
    public CellphoneMenu(int id, Inventory inv, String ownNumber, int handOrd) {
        super(ModMenuTypes.CELLPHONE.get(), id);
        this.ownNumber = ownNumber;
        this.handOrd = handOrd;
        this.player = inv.player;

        // The stack is resolved through handFromOrd, so an out-of-range ordinal selects the main
        // hand instead of throwing, while handOrd itself keeps the raw value.
        ItemStack phone = player.getItemInHand(handFromOrd(handOrd));
        this.phoneStack = phone;
        // For a main-hand phone the selected hotbar index (0–8) is recorded for locking; an
        // off-hand phone gives 40, the off-hand swap button, which no hotbar column matches.
        this.lockedInvIndex = handFromOrd(handOrd) == InteractionHand.MAIN_HAND ? inv.selected : 40;

        // Seed each cassette slot from the phone's stored URLs.
        if (phone.getItem() instanceof CellphoneItem) {
            // Seeding happens before the listener is attached below, so filling the slots here
            // does not call persist.
            cassettes.setItem(0, CellphoneItem.buildCassette(CellphoneItem.getRingtoneUrl(phone)));
            cassettes.setItem(1, CellphoneItem.buildCassette(CellphoneItem.getWaitingUrl(phone)));
        }

        // Persist back to the phone whenever a cassette slot changes.
        cassettes.addListener(c -> persist());

        // Both cassette slots accept only CassetteItem stacks and hold one item at a time.
        addSlot(new Slot(cassettes, 0, RING_X, RING_Y) {
            @Override public boolean mayPlace(ItemStack s) { return s.getItem() instanceof CassetteItem; }
            @Override public int getMaxStackSize() { return 1; }
        });
        addSlot(new Slot(cassettes, 1, WAIT_X, WAIT_Y) {
            @Override public boolean mayPlace(ItemStack s) { return s.getItem() instanceof CassetteItem; }
            @Override public int getMaxStackSize() { return 1; }
        });

        // Vanilla 3-row main inventory at INV_Y.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(inv, col + row * 9 + 9, INV_X + col * 18, INV_Y + row * 18));

        // Hotbar at INV_Y + 58, locked when MAIN_HAND is the phone (under-phone slot).
        for (int col = 0; col < 9; col++) {
            // Example: a main-hand phone with hotbar index 3 selected locks column 3, which is
            // menu slot 2 + 27 + 3 = 32, the slot holding the phone itself, against pickup and
            // placement.
            final boolean locked = col == lockedInvIndex;
            addSlot(new Slot(inv, col, INV_X + col * 18, INV_Y + 58) {
                @Override public boolean mayPickup(Player p) { return !locked && super.mayPickup(p); }
                @Override public boolean mayPlace(ItemStack s) { return !locked && super.mayPlace(s); }
            });
        }
    }

    /** This phone's own number (replicated to client via the FriendlyByteBuf constructor). */
    public String getOwnNumber() { return ownNumber; }

    /** Hand ordinal of the phone stack ({@link InteractionHand}). */
    public int getHandOrd() { return handOrd; }

    private static InteractionHand handFromOrd(int ord) {
        InteractionHand[] hands = InteractionHand.values();
        // Any ordinal outside the enum's range, such as -1 or 5, maps to MAIN_HAND.
        return ord >= 0 && ord < hands.length ? hands[ord] : InteractionHand.MAIN_HAND;
    }

    @Override
    public ItemStack quickMoveStack(Player p, int index) {
        ItemStack result = ItemStack.EMPTY;
        // On a shift-click, a cassette-slot stack goes into the inventory, filled from the last
        // slot (the hotbar end) backwards, and an inventory stack goes to the cassette slots only
        // if it is a cassette.
        Slot slot = slots.get(index);
        if (slot == null || !slot.hasItem()) return result;
        ItemStack stack = slot.getItem();
        result = stack.copy();
        // moveItemStackTo treats the end as exclusive, so 2..size covers every inventory slot and
        // 0..2 covers both cassette slots.
        int invStart = 2, invEnd = slots.size(); // cassette slots are 0..1, inventory is 2+
        if (index < 2) {
            if (!moveItemStackTo(stack, invStart, invEnd, true)) return ItemStack.EMPTY;
        } else {
            if (!(stack.getItem() instanceof CassetteItem)) return ItemStack.EMPTY;
            if (!moveItemStackTo(stack, 0, 2, false)) return ItemStack.EMPTY;
        }
        // Clearing an emptied source slot or marking a partly moved one as changed both reach the
        // cassette container's listener when the source is a cassette slot, so persist runs.
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY); else slot.setChanged();
        return result;
    }

    /**
     * For SWAP clicks the button is the hotbar index of the number key pressed (40 for the off-hand
     * key), so a swap aimed at the phone's own slot is dropped before vanilla handling runs.
     */
    @Override
    public void clicked(int slotId, int button, ClickType type, Player p) {
        // Block swaps that would move the phone out of its hand.
        if (type == ClickType.SWAP && button == lockedInvIndex) return;
        super.clicked(slotId, button, type, p);
    }

    /**
     * Writes the current cassette contents back to the phone stack's {@code ringtone_url} /
     * {@code waiting_url} entries. Side-gated on {@code player.level().isClientSide}:
     * only the server-side instance writes.
     */
    private void persist() {
        // Client instances also receive the listener callback, so this guard is what keeps writes
        // on the server.
        if (player.level().isClientSide()) return;
        // If the captured stack no longer holds a cellphone, nothing is written.
        if (!(phoneStack.getItem() instanceof CellphoneItem)) return;
        CellphoneItem.storeUrl(phoneStack, cassettes.getItem(0), "ringtone_url");
        CellphoneItem.storeUrl(phoneStack, cassettes.getItem(1), "waiting_url");
    }

    @Override
    public void removed(Player p) {
        super.removed(p);
        // Server-side final persist. If the phone stack is no longer a cellphone, hand the
        // cassettes back to the player instead.
        if (p.level().isClientSide()) return;
        // While the stack is still a phone a final persist runs; otherwise clearContainer hands
        // the cassettes back to the player so they are not lost with the menu.
        if (phoneStack.getItem() instanceof CellphoneItem) {
            persist();
        } else {
            clearContainer(p, cassettes);
        }
    }

    @Override
    public boolean stillValid(Player p) {
        return true;
    }
}
