/*
 * HUD layer of the walkie-talkie. The client keeps no walkie-talkie state (channel, talking
 * players), so the layer has nothing to show and draws nothing.
 */
package tornezo.client;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

@OnlyIn(Dist.CLIENT)
public class WalkieHudOverlay {

    private static final ResourceLocation ID =
            ResourceLocation.fromNamespaceAndPath("glaidens_radio_mod", "walkie_hud");

    public static void register(RegisterGuiLayersEvent event) {
        event.registerAboveAll(ID, WalkieHudOverlay::render);
    }

    private static void render(GuiGraphics g, DeltaTracker delta) {
        // No walkie-talkie state exists on the client yet.
    }
}
