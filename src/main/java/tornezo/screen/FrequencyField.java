/*
 * The radio screens' frequency field and its Set button, which sends the typed frequency (MHz) to
 * the server if it is a finite number.
 */
package tornezo.screen;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.PacketDistributor;

import tornezo.network.RadioNetwork;

@OnlyIn(Dist.CLIENT)
class FrequencyField {

    final EditBox box;
    final Button set;

    FrequencyField(Font font, int x, int y, BlockPos pos) {
        box = new EditBox(font, x, y, 50, 14, Component.literal("MHz"));
        set = Button.builder(Component.literal("Set"), b -> send(pos)).bounds(x + 54, y, 30, 14).build();
    }

    private void send(BlockPos pos) {
        try {
            float f = Float.parseFloat(box.getValue());
            if (Float.isFinite(f)) PacketDistributor.sendToServer(new RadioNetwork.C2SRadioFrequency(pos, f));
        } catch (NumberFormatException ignored) {
        }
    }
}
