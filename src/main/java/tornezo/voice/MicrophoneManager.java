/*
 * Keeps the microphone blocks with their loudness and the comparator output (0..15) their
 * neighbours last read. tickComparators runs every server tick and updates the neighbours of each
 * microphone whose output changed, so comparators follow what the microphone hears.
 */
package tornezo.voice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public class MicrophoneManager {

    /** A microphone block: its level, loudness (0..1) and last comparator output. */
    private static final class Mic {
        final ServerLevel level;
        float loudness;
        int output;

        Mic(ServerLevel level) { this.level = level; }
    }

    private static final Map<BlockPos, Mic> mics = new ConcurrentHashMap<>();

    public static void tickComparators(MinecraftServer server) {
        for (Map.Entry<BlockPos, Mic> e : mics.entrySet()) {
            Mic m = e.getValue();
            int out = Math.round(m.loudness * 15f);
            if (out == m.output) continue;
            m.output = out;
            m.level.updateNeighbourForOutputSignal(e.getKey(), m.level.getBlockState(e.getKey()).getBlock());
        }
    }
}
