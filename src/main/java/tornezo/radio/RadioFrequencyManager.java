/*
 * Keeps the radio towers of each level in memory, by dimension and block position. A tower relays
 * a frequency within its radius; a smart tower adds relay and filter settings, and a retranslator
 * forwards to a target position in another dimension. restoreTowersFor rebuilds a level's towers
 * from its RadioTowerStore as the level loads, and reset forgets every level when the server
 * stops.
 */
package tornezo.radio;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class RadioFrequencyManager {

    /** One tower; targetDim and targetPos are set only on a retranslator. */
    public static class TowerInfo {
        final float frequency;
        final int radius;
        final boolean smart;
        /** Null means the default relay and filter settings. */
        final SmartConfig cfg;
        final ResourceKey<Level> targetDim;
        final BlockPos targetPos;

        TowerInfo(float frequency, int radius, boolean smart, SmartConfig cfg,
                  ResourceKey<Level> targetDim, BlockPos targetPos) {
            this.frequency = frequency;
            this.radius = radius;
            this.smart = smart;
            this.cfg = cfg;
            this.targetDim = targetDim;
            this.targetPos = targetPos;
        }

        public boolean isRetranslator() { return targetDim != null; }
    }

    /** A smart tower's relay and filter settings. */
    public static class SmartConfig {
        final boolean relayFm;
        final boolean relayVhf;
        final boolean fmFilter;
        final boolean vhfFilter;
        final float vhfFreq;

        SmartConfig(boolean relayFm, boolean relayVhf, boolean fmFilter, boolean vhfFilter, float vhfFreq) {
            this.relayFm = relayFm;
            this.relayVhf = relayVhf;
            this.fmFilter = fmFilter;
            this.vhfFilter = vhfFilter;
            this.vhfFreq = vhfFreq;
        }
    }

    private static final Map<ResourceKey<Level>, Map<BlockPos, TowerInfo>> towers = new ConcurrentHashMap<>();

    /** Replaces the level's towers with those its RadioTowerStore saved. */
    public static void restoreTowersFor(ServerLevel level) {
        Map<BlockPos, TowerInfo> restored = new HashMap<>();
        for (Map.Entry<Long, RadioTowerStore.Rec> e : RadioTowerStore.get(level).all().entrySet()) {
            RadioTowerStore.Rec rec = e.getValue();
            TowerInfo info;
            if (rec.retrans()) {
                info = new TowerInfo(rec.freq(), rec.radius(), false, null,
                        ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(rec.targetDim())),
                        BlockPos.of(rec.targetPos()));
            } else {
                info = new TowerInfo(rec.freq(), rec.radius(), rec.smart(),
                        new SmartConfig(rec.relayFm(), rec.relayVhf(), rec.fmFilter(), rec.vhfFilter(), rec.vhfFreq()),
                        null, null);
            }
            restored.put(BlockPos.of(e.getKey()), info);
        }
        towers.put(level.dimension(), restored);
    }

    public static void reset() {
        towers.clear();
    }
}
