/*
 * Backs the walkie-talkie's screen. It has no slots and reads no extra data.
 */
package tornezo.screen;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

import tornezo.init.ModMenuTypes;

public class WalkieTalkieMenu extends PanelMenu {

    public WalkieTalkieMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        super(ModMenuTypes.WALKIE_TALKIE.get(), id);
    }
}
