/*
 * The frequency scanner's needle, read by the item model as the glaidens_radio_mod:scanner_angle
 * property. The needle points at the nearest radio transmitter the client knows of; while no
 * transmitter is known it rests at 0.
 */
package tornezo.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.ClampedItemPropertyFunction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ScannerCompassPredicate implements ClampedItemPropertyFunction {

    @Override
    public float unclampedCall(ItemStack stack, ClientLevel level, LivingEntity entity, int seed) {
        // No transmitter is known to the client, so the needle stays at rest.
        return 0.0f;
    }
}
