/*
 * Carries the hand holding a walkie-talkie to its screen; the extra data is that hand's ordinal.
 * There are no slots.
 */
package tornezo.screen;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

import tornezo.init.ModMenuTypes;

public class WalkieTalkieMenu extends AbstractContainerMenu {

    private final int hand;

    /** Client factory — payload is [hand ord]. */
    public WalkieTalkieMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, buf.readInt());
    }

    /** Server factory. */
    public WalkieTalkieMenu(int id, Inventory inv, int hand) {
        super(ModMenuTypes.WALKIE_TALKIE.get(), id);
        this.hand = hand;
    }

    /** Hand ordinal of the walkie-talkie. */
    public int getHand() { return hand; }

    @Override
    public boolean stillValid(Player p) { return true; }

    @Override
    public ItemStack quickMoveStack(Player p, int i) { return ItemStack.EMPTY; }
}
