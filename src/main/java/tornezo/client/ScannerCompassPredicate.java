/*
 * The frequency scanner's needle, read by the item model as the glaidens_radio_mod:scanner_angle
 * property. As a compass, it points at the nearest radio transmitter on air the client has loaded;
 * with no holder or no such transmitter it rests at 0.
 */
package tornezo.client;

import java.util.Comparator;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.ClampedItemPropertyFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import tornezo.block.RadioTransmitterBlockEntity;
import tornezo.radio.RadioFrequencyManager;

@OnlyIn(Dist.CLIENT)
public class ScannerCompassPredicate implements ClampedItemPropertyFunction {

    @Override
    public float unclampedCall(ItemStack stack, ClientLevel level, LivingEntity entity, int seed) {
        if (entity == null) return 0.0f;
        RadioTransmitterBlockEntity t = nearest(entity);
        if (t == null) return 0.0f;
        BlockPos p = t.getBlockPos();
        double toTarget = Math.atan2(p.getZ() + 0.5 - entity.getZ(), p.getX() + 0.5 - entity.getX()) / (2 * Math.PI);
        double angle = 0.5 - (entity.getYRot() / 360.0 - 0.25 - toTarget);
        return (float) (angle - Math.floor(angle));
    }

    /** Also read by ScannerHudOverlay. */
    static RadioTransmitterBlockEntity nearest(Entity from) {
        return RadioFrequencyManager.loaded(from.level(), RadioTransmitterBlockEntity.class).stream()
                .filter(t -> t.getFrequency() > 0f && !t.getUrl().isEmpty())
                .min(Comparator.comparingDouble(t -> distanceSqr(from, t))).orElse(null);
    }

    static double distanceSqr(Entity from, RadioTransmitterBlockEntity t) {
        BlockPos p = t.getBlockPos();
        return from.distanceToSqr(p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5);
    }
}
