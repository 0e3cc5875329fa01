/*
 * Radio static on the client: one OpenAL source that streams generated white noise. start creates
 * the source with a few queued buffers of mono 16-bit 48 kHz noise; tick, on the game thread,
 * refills the buffers OpenAL has played, follows the game's pause and places the source at its
 * block, a tracked entity or an override position. The gain is volume times mix ratio times the
 * mod volume, faded with distance as AudioPlayer does. stop frees the source and its buffers.
 */
package tornezo.audio;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.lwjgl.openal.AL10;

import tornezo.client.audio.ModAudioVolume;

public class WhiteNoisePlayer {

    private static final int SAMPLE_RATE = 48000;
    /** Buffers cycled by the source; each holds one 50 ms client tick of noise. */
    private static final int NUM_BUFFERS = 4;
    private static final int BUFFER_SAMPLES = SAMPLE_RATE / 20;
    /** Peak sample value of the noise, well below full scale. */
    private static final float AMPLITUDE = 6000f;
    private static final float BASE_MAX_DISTANCE = 48f;
    private static final float REF_DISTANCE = 4f;

    private final BlockPos pos;
    private final Random random = new Random();
    private final ByteBuffer data =
            ByteBuffer.allocateDirect(BUFFER_SAMPLES * 2).order(ByteOrder.nativeOrder());
    /** -1 while no OpenAL source exists. */
    private int alSource = -1;
    private int[] alBuffers;
    private boolean wasPaused = false;
    private volatile float volume = 1f;
    private volatile float mixRatio = 1f;
    /** -1 means no entity is followed. */
    private int trackedEntityId = -1;
    /** When set, it wins over the tracked entity and the block position. */
    private volatile Vec3 overridePos = null;

    public WhiteNoisePlayer(BlockPos pos) {
        this.pos = pos;
    }

    public void setVolume(float v) { this.volume = v; }

    public void setMixRatio(float m) { this.mixRatio = m; }

    public void setTrackedEntity(int entityId) { this.trackedEntityId = entityId; }

    public void setOverridePos(Vec3 worldPos) { this.overridePos = worldPos; }

    /** True while the source exists; false tells the caller to start it again. */
    public boolean isReady() { return alSource != -1; }

    /** Starts the noise, or restarts it with fresh buffers. Must run on the OpenAL thread. */
    public void start() {
        stop();
        alSource = AL10.alGenSources();
        AL10.alSourcef(alSource, AL10.AL_ROLLOFF_FACTOR, 0f);
        AL10.alSourcef(alSource, AL10.AL_MAX_GAIN, 6.0f);
        alBuffers = new int[NUM_BUFFERS];
        AL10.alGenBuffers(alBuffers);
        for (int buf : alBuffers) {
            fill(buf);
            AL10.alSourceQueueBuffers(alSource, buf);
        }
        updateSpatial();
        AL10.alSourcePlay(alSource);
    }

    /** Once per client tick, on the OpenAL thread. */
    public void tick() {
        if (alSource == -1) return;
        boolean paused = Minecraft.getInstance().isPaused();
        if (paused != wasPaused) {
            wasPaused = paused;
            if (paused) AL10.alSourcePause(alSource);
            else AL10.alSourcePlay(alSource);
        }
        if (paused) return;

        int processed = AL10.alGetSourcei(alSource, AL10.AL_BUFFERS_PROCESSED);
        while (processed-- > 0) {
            int buf = AL10.alSourceUnqueueBuffers(alSource);
            fill(buf);
            AL10.alSourceQueueBuffers(alSource, buf);
        }
        // A source that ran dry between ticks stops; it has fresh buffers again now.
        if (AL10.alGetSourcei(alSource, AL10.AL_SOURCE_STATE) != AL10.AL_PLAYING)
            AL10.alSourcePlay(alSource);
        updateSpatial();
    }

    /** Hard stop that also frees the OpenAL source and buffers; nothing else cleans them up. */
    public void stop() {
        if (alSource != -1) {
            SoundPhysicsCompat.removeSource(alSource);
            AL10.alSourceStop(alSource);
            int q = AL10.alGetSourcei(alSource, AL10.AL_BUFFERS_QUEUED);
            for (int i = 0; i < q; i++) AL10.alSourceUnqueueBuffers(alSource);
            AL10.alDeleteSources(alSource);
            alSource = -1;
        }
        if (alBuffers != null) { AL10.alDeleteBuffers(alBuffers); alBuffers = null; }
    }

    private void fill(int buffer) {
        data.clear();
        for (int i = 0; i < BUFFER_SAMPLES; i++) {
            data.putShort((short) ((random.nextFloat() * 2f - 1f) * AMPLITUDE));
        }
        data.flip();
        AL10.alBufferData(buffer, AL10.AL_FORMAT_MONO16, data, SAMPLE_RATE);
    }

    /**
     * Origin: the override position, else the tracked entity's eye (centred on the listener when
     * that entity is the local player; muted while it isn't loaded), else the block centre.
     */
    private void updateSpatial() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        Vec3 ov = overridePos;
        float sx, sy, sz;
        if (ov != null) {
            sx = (float) ov.x; sy = (float) ov.y; sz = (float) ov.z;
        } else if (trackedEntityId >= 0) {
            Entity entity = mc.level != null ? mc.level.getEntity(trackedEntityId) : null;
            if (entity == null) { AL10.alSourcef(alSource, AL10.AL_GAIN, 0f); return; }
            sx = (float) entity.getX(); sy = (float) entity.getEyeY(); sz = (float) entity.getZ();
        } else {
            sx = pos.getX() + 0.5f; sy = pos.getY() + 0.5f; sz = pos.getZ() + 0.5f;
        }

        boolean inHead = ov == null && trackedEntityId == mc.player.getId();
        AL10.alSourcei(alSource, AL10.AL_SOURCE_RELATIVE, inHead ? AL10.AL_TRUE : AL10.AL_FALSE);
        if (inHead) AL10.alSource3f(alSource, AL10.AL_POSITION, 0f, 0f, 0f);
        else AL10.alSource3f(alSource, AL10.AL_POSITION, sx, sy, sz);
        SoundPhysicsCompat.processSource(alSource, sx, sy, sz);

        // Full gain up to REF_DISTANCE, then a cosine fade to zero at the volume-scaled range.
        Vec3 ear = mc.player.getEyePosition(1.0f);
        double dx = sx - ear.x, dy = sy - ear.y, dz = sz - ear.z;
        double dist = inHead ? 0 : Math.sqrt(dx * dx + dy * dy + dz * dz);
        float maxDist = BASE_MAX_DISTANCE * Math.max(0.5f, Math.min(volume, 3.0f));
        double t = Math.max(0, Math.min(1, (dist - REF_DISTANCE) / (maxDist - REF_DISTANCE)));
        float distGain = (float) ((Math.cos(t * Math.PI) + 1.0) * 0.5);
        AL10.alSourcef(alSource, AL10.AL_GAIN, distGain * volume * mixRatio * ModAudioVolume.get());
    }
}
