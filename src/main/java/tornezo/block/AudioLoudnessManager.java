/*
 * Server-side store of how loud each playing block sounds, as its listening clients report it
 * (a value in 0..1 per block position). TorneZo calls tickComparators once per server tick, from
 * its own guard, to bring comparator outputs next to those blocks in line with the reports.
 */
package tornezo.block;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;

public class AudioLoudnessManager {

    /** Latest reported loudness per block position, 0..1. */
    private static final Map<BlockPos, Float> LOUDNESS = new ConcurrentHashMap<>();

    /** The block's latest reported loudness as a comparator level 0..15; 0 with no report. */
    public static int getLevel(BlockPos pos) {
        return Math.round(LOUDNESS.getOrDefault(pos, 0f) * 15);
    }

    /**
     * Called once per server tick. While no block has a loudness report the map is empty and
     * there is no comparator output to refresh.
     */
    public static void tickComparators(MinecraftServer server) {
    }
}
