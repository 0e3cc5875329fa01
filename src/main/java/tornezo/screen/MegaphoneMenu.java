/*
 * Carries a megaphone's hand id and volume level from the server to the client screen; having no
 * slots, its shift-click move always yields nothing.
 */
package tornezo.screen;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

import tornezo.init.ModMenuTypes;

/** Tiny slotless menu that holds the megaphone's hand id and current volume level. */
public class MegaphoneMenu extends AbstractContainerMenu {

    private final int hand;
    private float level;

    /**
     * Reads the hand as an int and then the level as a float, so the opening payload must be
     * written in that order.
     */
    public MegaphoneMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        super(ModMenuTypes.MEGAPHONE.get(), id);
        this.hand = buf.readInt();
        this.level = buf.readFloat();
    }

    public MegaphoneMenu(int id, Inventory inv, int hand, float level) {
        super(ModMenuTypes.MEGAPHONE.get(), id);
        this.hand = hand;
        this.level = level;
    }

    public int getHand() { return hand; }
    /**
     * Returns the level this menu holds, which changes only through setLevel.
     */
    public float getLevel() { return level; }

    /** Local update of the level held by the menu. */
    public void setLevel(float l) { level = l; }

    @Override
    public boolean stillValid(Player p) { return true; }

    @Override
    public ItemStack quickMoveStack(Player p, int i) { return ItemStack.EMPTY; }
}
