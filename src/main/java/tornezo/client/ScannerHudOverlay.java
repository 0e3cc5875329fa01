/*
 * HUD layer of the frequency scanner. It draws only while the local player holds a scanner in
 * either hand: a small panel in the top-left corner titled with the held item's name, over the
 * frequency and distance of the transmitter the needle points at.
 */
package tornezo.client;

import java.util.Locale;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

import tornezo.block.RadioTransmitterBlockEntity;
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
        RadioTransmitterBlockEntity t = ScannerCompassPredicate.nearest(mc.player);
        String info = t == null ? "" : String.format(Locale.ROOT, "%.1f MHz  %d m", t.getFrequency(),
                (int) Math.sqrt(ScannerCompassPredicate.distanceSqr(mc.player, t)));
        g.fill(4, 4, 12 + Math.max(mc.font.width(title), mc.font.width(info)), t == null ? 18 : 28, 0x90000000);
        g.drawString(mc.font, title, 8, 7, 0xFFFFFF, true);
        if (t != null) g.drawString(mc.font, info, 8, 18, 0xFFFFFF, true);
    }
}
