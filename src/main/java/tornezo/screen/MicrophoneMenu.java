/*
 * Backs the microphone's screen. It has no slots and reads no extra data.
 */
package tornezo.screen;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

import tornezo.init.ModMenuTypes;

public class MicrophoneMenu extends PanelMenu {

    public MicrophoneMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        super(ModMenuTypes.MICROPHONE.get(), id);
    }
}
