/*
 * A menu without slots: the server keeps nothing in it, so it is always valid and shift-clicks
 * move nothing.
 */
package tornezo.screen;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

public class PanelMenu extends AbstractContainerMenu {

    protected PanelMenu(MenuType<?> type, int id) {
        super(type, id);
    }

    @Override
    public boolean stillValid(Player p) { return true; }

    @Override
    public ItemStack quickMoveStack(Player p, int i) { return ItemStack.EMPTY; }
}
