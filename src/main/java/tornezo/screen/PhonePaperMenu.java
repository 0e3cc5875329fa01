/*
 * Names the hand holding the phone-number paper that PhonePaperScreen edits; the extra data is that
 * hand's ordinal. getPaper reads the hand on every call. There are no slots.
 */
package tornezo.screen;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

import tornezo.init.ModMenuTypes;

public class PhonePaperMenu extends AbstractContainerMenu {

    private final Player player;
    private final int handOrd;

    /** Client factory — payload is [hand ord]. */
    public PhonePaperMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, buf.readInt());
    }

    /** Server factory. */
    public PhonePaperMenu(int id, Inventory inv, int handOrd) {
        super(ModMenuTypes.PHONE_PAPER.get(), id);
        this.player = inv.player;
        this.handOrd = handOrd;
    }

    /** The paper in hand handOrd. */
    public ItemStack getPaper() { return player.getItemInHand(InteractionHand.values()[handOrd]); }

    /** Hand ordinal of the paper ({@link InteractionHand}). */
    public int getHandOrd() { return handOrd; }

    @Override
    public boolean stillValid(Player p) { return true; }

    @Override
    public ItemStack quickMoveStack(Player p, int i) { return ItemStack.EMPTY; }
}
