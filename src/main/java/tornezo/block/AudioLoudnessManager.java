/*
 * Server-side store of how loud each playing block sounds, as its listening clients report it
 * (a value in 0..1 per block position, about three times a second). TorneZo calls tickComparators
 * once per server tick, from its own guard: a block no client has reported for a second has gone
 * quiet, and the neighbours of each block whose level (0..15) changed are updated, so comparators
 * follow the sound.
 */
package tornezo.block;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public class AudioLoudnessManager {

    /** A reported block: level, loudness (0..1), tick of the last report, last comparator level. */
    private static final class Report {
        final ServerLevel level;
        float loudness;
        int tick;
        int output;

        Report(ServerLevel level) { this.level = level; }
    }

    private static final Map<BlockPos, Report> REPORTS = new ConcurrentHashMap<>();

    public static void report(ServerLevel level, BlockPos pos, float loudness) {
        Report r = REPORTS.computeIfAbsent(pos.immutable(), k -> new Report(level));
        r.loudness = Math.max(0f, Math.min(1f, loudness));
        r.tick = level.getServer().getTickCount();
    }

    /** The block's latest reported loudness as a comparator level 0..15; 0 with no report. */
    public static int getLevel(BlockPos pos) {
        Report r = REPORTS.get(pos);
        return r == null ? 0 : Math.round(r.loudness * 15);
    }

    /** Called once per server tick; a lapsed report reads 0 from then on. */
    public static void tickComparators(MinecraftServer server) {
        for (Map.Entry<BlockPos, Report> e : REPORTS.entrySet()) {
            Report r = e.getValue();
            boolean lapsed = server.getTickCount() - r.tick > 20;
            if (lapsed) REPORTS.remove(e.getKey());
            int out = lapsed ? 0 : Math.round(r.loudness * 15);
            if (out == r.output) continue;
            r.output = out;
            r.level.updateNeighbourForOutputSignal(e.getKey(), r.level.getBlockState(e.getKey()).getBlock());
        }
    }
}
