/*
 * Keeps the microphone blocks with their loudness and the comparator output (0..15) their
 * neighbours last read. Microphone blocks join when they load and leave when removed. A player's
 * voice raises the loudness of every microphone within a few blocks of them, and tickComparators,
 * every server tick, updates the neighbours of each microphone whose output changed and then lets
 * the loudness fall, so comparators follow what the microphone hears. reset forgets them all
 * when the server stops.
 */
package tornezo.voice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class MicrophoneManager {

    /** A microphone hears players within this many blocks of its centre. */
    private static final double HEAR_RANGE = 4.0;
    /** Loudness lost each tick: a full level falls silent in one second. */
    private static final float DECAY_PER_TICK = 0.05f;

    /** A microphone block: its level, loudness (0..1) and last comparator output. */
    private static final class Mic {
        final ServerLevel level;
        volatile float loudness;
        int output;

        Mic(ServerLevel level) { this.level = level; }
    }

    private static final Map<BlockPos, Mic> mics = new ConcurrentHashMap<>();

    public static void add(ServerLevel level, BlockPos pos) {
        mics.put(pos, new Mic(level));
    }

    public static void remove(BlockPos pos) {
        mics.remove(pos);
    }

    public static void reset() {
        mics.clear();
    }

    /** The comparator output of the microphone at pos, 0 when there is none. */
    public static int getOutput(BlockPos pos) {
        Mic m = mics.get(pos);
        return m == null ? 0 : m.output;
    }

    /**
     * One voice frame from the player: each microphone in range takes the frame's peak amplitude
     * (0..1) when it is louder than what it holds. The frame is decoded only if a microphone is in
     * range.
     */
    public static void hear(ServerPlayer player, Supplier<short[]> pcm) {
        float loudness = -1f;
        for (Map.Entry<BlockPos, Mic> e : mics.entrySet()) {
            BlockPos pos = e.getKey();
            Mic m = e.getValue();
            if (m.level != player.serverLevel()
                    || player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) > HEAR_RANGE * HEAR_RANGE) continue;
            if (loudness < 0) {
                int peak = 0;
                for (short s : pcm.get()) peak = Math.max(peak, Math.abs(s));
                loudness = Math.min(1f, peak / 32767f);
            }
            m.loudness = Math.max(m.loudness, loudness);
        }
    }

    public static void tickComparators(MinecraftServer server) {
        for (Map.Entry<BlockPos, Mic> e : mics.entrySet()) {
            Mic m = e.getValue();
            int out = Math.round(m.loudness * 15f);
            m.loudness = Math.max(0f, m.loudness - DECAY_PER_TICK);
            if (out == m.output) continue;
            m.output = out;
            m.level.updateNeighbourForOutputSignal(e.getKey(), m.level.getBlockState(e.getKey()).getBlock());
        }
    }
}
