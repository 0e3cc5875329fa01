/*
 * Backs the telephone's screen. It has no slots and reads no extra data.
 */
package tornezo.screen;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

import tornezo.init.ModMenuTypes;

public class TelephoneMenu extends PanelMenu {

    public TelephoneMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        super(ModMenuTypes.TELEPHONE.get(), id);
    }
}
