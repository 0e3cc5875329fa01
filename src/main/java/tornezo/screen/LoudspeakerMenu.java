/*
 * Backs the loudspeaker's screen. It has no slots and reads no extra data.
 */
package tornezo.screen;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

import tornezo.init.ModMenuTypes;

public class LoudspeakerMenu extends PanelMenu {

    public LoudspeakerMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        super(ModMenuTypes.LOUDSPEAKER.get(), id);
    }
}
