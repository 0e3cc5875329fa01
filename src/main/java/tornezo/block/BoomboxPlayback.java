/*
 * A boombox's playback, placed (in its block entity) or carried (in the stack's data), saved under
 * the same keys. apply runs the screen's actions; resume and seek move the start time, so it always
 * gives a listener who joins late the live position.
 */
package tornezo.block;

import net.minecraft.nbt.CompoundTag;

public class BoomboxPlayback {

    /** The screen's action codes, then seek and (to clients only) a carried boombox's volume. */
    public static final int STOP = 0, PLAY = 1, PAUSE = 2, RESUME = 3, SEEK = 4, VOLUME = 5;

    public boolean playing, paused, repeat;
    /** Server time (ms) at which the track was at 0 ms; 0 while stopped. */
    public long startTime;
    /** The track position (ms) while paused. */
    public long pausedAt;
    public float volume = 1f;

    /** Applies one action now; false when it does not apply (pause and seek need play, resume a pause). */
    public boolean apply(int action, long ms) {
        long now = System.currentTimeMillis();
        switch (action) {
            case PLAY -> { playing = true; paused = false; startTime = now; }
            case STOP -> { playing = paused = false; startTime = 0L; }
            case PAUSE -> {
                if (!playing || paused) return false;
                paused = true;
                pausedAt = now - startTime;
            }
            case RESUME -> {
                if (!paused) return false;
                paused = false;
                startTime = now - pausedAt;
            }
            case SEEK -> {
                if (!playing) return false;
                if (paused) pausedAt = ms; else startTime = now - ms;
            }
            default -> { return false; }
        }
        return true;
    }

    /** Clamped to 0..3, the volume bar's range. */
    public void setVolume(float v) {
        volume = Math.max(0f, Math.min(3f, v));
    }

    public void save(CompoundTag tag) {
        tag.putBoolean("playing", playing);
        tag.putBoolean("paused", paused);
        tag.putBoolean("repeat", repeat);
        tag.putLong("startTime", startTime);
        tag.putLong("pausedAt", pausedAt);
        tag.putFloat("volume", volume);
    }

    public void load(CompoundTag tag) {
        playing = tag.getBoolean("playing");
        paused = tag.getBoolean("paused");
        repeat = tag.getBoolean("repeat");
        startTime = tag.getLong("startTime");
        pausedAt = tag.getLong("pausedAt");
        volume = tag.contains("volume") ? tag.getFloat("volume") : 1f;
    }
}
