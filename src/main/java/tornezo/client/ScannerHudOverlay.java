/*
 * HUD layer of the frequency scanner. It draws only while the local player holds a scanner in
 * either hand: a small panel in the top-left corner titled with the held item's name.
 */
package tornezo.client;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

import tornezo.init.ModItems;

@OnlyIn(Dist.CLIENT)
public class ScannerHudOverlay {

    private static final ResourceLocation ID =
            ResourceLocation.fromNamespaceAndPath("glaidens_radio_mod", "scanner_hud");

    public static void register(RegisterGuiLayersEvent event) {
        event.registerAboveAll(ID, ScannerHudOverlay::render);
    }

    private static void render(GuiGraphics g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        ItemStack held = mc.player.getMainHandItem();
        if (!held.is(ModItems.FREQUENCY_SCANNER.get())) held = mc.player.getOffhandItem();
        if (!held.is(ModItems.FREQUENCY_SCANNER.get())) return;

        String title = held.getHoverName().getString();
        g.fill(4, 4, 12 + mc.font.width(title), 18, 0x90000000);
        g.drawString(mc.font, title, 8, 7, 0xFFFFFF, true);
    }
}
