/*
 * The interdimensional retranslator's screen: a titled vanilla-style panel with its target level id
 * and target position ("x y z"). Set sends them to the server if the position is three whole
 * numbers; the server takes only a level it has.
 */
package tornezo.screen;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

import tornezo.network.RadioNetwork;

public class InterdimRetranslatorScreen extends PanelScreen<InterdimRetranslatorMenu> {

    private EditBox dim;
    private EditBox target;

    public InterdimRetranslatorScreen(InterdimRetranslatorMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }

    @Override
    protected void init() {
        super.init();
        BlockPos t = menu.targetPos;
        dim = addRenderableWidget(new EditBox(font, leftPos + 8, topPos + 24, 160, 14, Component.literal("Level")));
        dim.setValue(menu.targetDim);
        target = addRenderableWidget(new EditBox(font, leftPos + 8, topPos + 44, 126, 14, Component.literal("Position")));
        target.setValue(t.getX() + " " + t.getY() + " " + t.getZ());
        addRenderableWidget(Button.builder(Component.literal("Set"), b -> send()).bounds(leftPos + 138, topPos + 44, 30, 14).build());
    }

    private void send() {
        String[] xyz = target.getValue().trim().split("\\s+");
        try {
            if (xyz.length == 3) PacketDistributor.sendToServer(new RadioNetwork.C2SRetranslatorTarget(menu.pos, dim.getValue(),
                    new BlockPos(Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2]))));
        } catch (NumberFormatException ignored) {
        }
    }
}
