/*
 * Keeps the radio towers of each level in memory, by dimension and block position. A tower relays
 * a frequency within its radius; a smart tower adds relay and filter settings, and a retranslator
 * forwards to a target position in another dimension. A tower placed beside a transmitter relays
 * its frequency; towers placed and broken are saved in the level's RadioTowerStore, from which
 * restoreTowersFor rebuilds them as the level loads. The loaded transmitters and receivers of both
 * sides are tracked here too; reset forgets everything when the server stops.
 */
package tornezo.radio;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import tornezo.block.RadioTransmitterBlockEntity;
import tornezo.init.ModParticles;
import tornezo.init.ModSounds;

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

    /** How near a tower must be to a transmitter to relay it, and how far a transmitter reaches alone. */
    private static final int TOWER_LINK = 4;
    private static final float DIRECT_RANGE = 64f;

    private static final Map<ResourceKey<Level>, Map<BlockPos, TowerInfo>> towers = new ConcurrentHashMap<>();
    /** Added by onLoad, dropped by setRemoved. */
    private static final Set<BlockEntity> loaded = ConcurrentHashMap.newKeySet();

    public static void track(BlockEntity be) { loaded.add(be); }

    public static void untrack(BlockEntity be) { loaded.remove(be); }

    /** The loaded block entities of one type in a server or client level. */
    public static <T extends BlockEntity> List<T> loaded(Level level, Class<T> type) {
        return loaded.stream().filter(be -> be.getLevel() == level && type.isInstance(be)).map(type::cast).toList();
    }

    private static Map<BlockPos, TowerInfo> towersOf(ServerLevel level) {
        return towers.computeIfAbsent(level.dimension(), k -> new ConcurrentHashMap<>());
    }

    /**
     * Without a transmitter beside it the tower relays 0, which nothing broadcasts on. A
     * retranslator starts out aimed at its own position.
     */
    public static void addTower(ServerLevel level, BlockPos pos, boolean smart, boolean retranslator) {
        float freq = 0f;
        for (RadioTransmitterBlockEntity t : loaded(level, RadioTransmitterBlockEntity.class))
            if (t.getBlockPos().distSqr(pos) <= TOWER_LINK * TOWER_LINK) freq = t.getFrequency();
        put(level, pos, new TowerInfo(freq, RadioConfig.getTowerBaseRadius(), smart, null,
                retranslator ? level.dimension() : null, retranslator ? pos : null));
    }

    /** Aims the retranslator at pos, if there is one, at target in the level dim. */
    public static void setTarget(ServerLevel level, BlockPos pos, ResourceKey<Level> dim, BlockPos target) {
        TowerInfo t = towersOf(level).get(pos);
        if (t != null && t.isRetranslator()) put(level, pos, new TowerInfo(t.frequency, t.radius, false, null, dim, target));
    }

    private static void put(ServerLevel level, BlockPos pos, TowerInfo info) {
        towersOf(level).put(pos, info);
        RadioTowerStore.get(level).set(pos, info);
    }

    public static void removeTower(ServerLevel level, BlockPos pos) {
        towersOf(level).remove(pos);
        RadioTowerStore.get(level).remove(pos);
    }

    /**
     * How well rx in level `to` hears a transmitter at tx in level `from`: within one level, the
     * direct path and the towers there; and every retranslator in `from` relaying freq that the
     * broadcast reaches, from its target position in `to`.
     */
    public static float signal(ServerLevel from, BlockPos tx, float freq, ServerLevel to, BlockPos rx) {
        float best = from == to ? reach(from, tx, freq, rx) : -1f;
        for (Map.Entry<BlockPos, TowerInfo> e : towersOf(from).entrySet()) {
            TowerInfo t = e.getValue();
            if (t.isRetranslator() && t.frequency == freq && t.targetDim.equals(to.dimension()) && reach(from, tx, freq, e.getKey()) >= 0f)
                best = Math.max(best, 1f - (float) Math.sqrt(t.targetPos.distSqr(rx)) / t.radius);
        }
        return best;
    }

    /**
     * The best of the direct path and every tower but the retranslators relaying freq, each 1 at
     * its source falling to 0 at its reach; below 0 is out of reach.
     */
    private static float reach(ServerLevel level, BlockPos tx, float freq, BlockPos rx) {
        float best = 1f - (float) Math.sqrt(tx.distSqr(rx)) / DIRECT_RANGE;
        for (Map.Entry<BlockPos, TowerInfo> e : towersOf(level).entrySet()) {
            TowerInfo t = e.getValue();
            if (t.frequency == freq && !t.isRetranslator()) best = Math.max(best, 1f - (float) Math.sqrt(e.getKey().distSqr(rx)) / t.radius);
        }
        return best;
    }

    /** Every tower relaying a frequency on air pulses. */
    public static void pulseTowers(ServerLevel level, List<RadioTransmitterBlockEntity> onAir) {
        for (Map.Entry<BlockPos, TowerInfo> e : towersOf(level).entrySet()) {
            if (onAir.stream().noneMatch(t -> t.getFrequency() == e.getValue().frequency)) continue;
            BlockPos p = e.getKey();
            level.sendParticles(ModParticles.RADIO_PULSE.get(), p.getX() + 0.5, p.getY() + 1.5, p.getZ() + 0.5, 1, 0, 0, 0, 0);
            level.playSound(null, p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5,
                    ModSounds.TOWER_PULSE.get(), SoundSource.BLOCKS, 1f, 1f);
        }
    }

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
        loaded.clear();
    }
}
