/*
 * Backs the interdimensional retranslator's screen. It has no slots and reads no extra data.
 */
package tornezo.screen;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

import tornezo.init.ModMenuTypes;

public class InterdimRetranslatorMenu extends PanelMenu {

    public InterdimRetranslatorMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        super(ModMenuTypes.INTERDIM_RETRANSLATOR.get(), id);
    }
}
