/*
 * A case that holds up to six cassettes. Its contents live in the stack's CONTAINER data
 * component, which CassetteHolderMenu fills and writes back. getCassetteCount drives the item's
 * "fill" model property.
 */
package tornezo.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

public class CassetteHolderItem extends Item {

    public CassetteHolderItem(Properties props) {
        super(props);
    }

    /** Number of non-empty stacks in the holder's CONTAINER data; 0 when it has none. */
    public static int getCassetteCount(ItemStack stack) {
        ItemContainerContents contents = stack.get(DataComponents.CONTAINER);
        if (contents == null) return 0;
        int n = 0;
        for (int i = 0; i < contents.getSlots(); i++) {
            if (!contents.getStackInSlot(i).isEmpty()) n++;
        }
        return n;
    }
}
