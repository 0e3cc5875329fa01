/*
 * Checks the client audio code with AudioFixture helpers. Some tests run a launcher in its own
 * game folder through launch and read its output, and others install the natives in the shared
 * host and play through /radio commands or RadioAudioManager. They cover the native-library gate,
 * OldRadioFilter's band shape and continuity across frames, thunder noise bursts, restart of a
 * stalled signal, loudness after a track ends and the retry rules for failed loads.
 */
package tornezo.audio;

import static org.junit.jupiter.api.Assertions.*;
import static tornezo.audio.AudioFixture.*;

import java.lang.reflect.Field;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.lwjgl.openal.AL10;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import standin.Host;
import tornezo.TestHost;
import tornezo.block.AudioLoudnessManager;
import tornezo.init.ModBlocks;

class AudioEngineTest {
    private final Host host = TestHost.host();

    /**
     * Opens a private field so tests can read or set static state.
     */
    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private void tickFor(long ms) throws Exception {
        // Ticks the host about every 50 ms of wall time, roughly 20 ticks a second, for checks
        // that depend on elapsed real time.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(50)) host.tick();
    }

    @Test
    void nothingPlaysUntilTheNativesAreInstalled() throws Exception {
        Run r = launch("gate-run", false);
        r.send("/radio playat 0 65 0 " + url("/gate.wav", wav(48000, 0.5, 440)), "[actionbar] Audio libraries are not installed.");
        assertEquals(0, sound(r.finish(1000))[0]);
    }

    @Test
    void oldRadioFilterKeepsTheVoiceBandAcrossFrames() {
        double[] gain = new double[3], hz = {100, 1000, 10000};
        for (int k = 0; k < 3; k++) {
            byte[] pcm = new byte[48000], whole;
            for (int i = 0; i < 48000; i += 2) {
                // i counts bytes, so sample n is i/2 and PI*hz*i/48000 equals 2*PI*hz*n/48000: a
                // tone at a 48 kHz rate, 24000 samples long.
                short s = (short) (8000 * Math.sin(Math.PI * hz[k] * i / 48000));
                pcm[i] = (byte) s;
                pcm[i + 1] = (byte) (s >> 8);
            }
            new OldRadioFilter().processMono16(whole = pcm.clone());
            OldRadioFilter f = new OldRadioFilter();
            // 1920 bytes are 960 samples, 20 ms, so 25 frames; matching the whole-buffer reference
            // exactly requires the filter to keep its state between calls.
            for (int i = 0; i < 48000; i += 1920) {
                byte[] frame = Arrays.copyOfRange(pcm, i, i + 1920);
                f.processMono16(frame);
                System.arraycopy(frame, 0, pcm, i, 1920);
            }
            assertArrayEquals(whole, pcm);
            // Only the second half, 12000 samples, is measured; masking the low byte and shifting
            // the signed high byte rebuilds each sample.
            for (int i = 24000; i < 48000; i += 2) gain[k] += Math.pow((short) (pcm[i] & 0xFF | pcm[i + 1] << 8), 2);
            // RMS divided by the input sine's RMS of 8000/√2, so 1 means unchanged gain.
            gain[k] = Math.sqrt(gain[k] / 12000) / (8000 / Math.sqrt(2));
        }
        assertTrue(gain[1] > 1.0 && gain[0] < 0.5 * gain[1] && gain[2] < 0.5 * gain[1], Arrays.toString(gain));
    }

    @Test
    @SuppressWarnings("unchecked")
    void thunderCracklesOnBlockAndPlayerCommandSounds() throws Exception {
        installNatives();
        // Earlier sounds are stopped so only the two started here can get bursts.
        RadioAudioManager.stopAll();
        String url = url("/storm.wav", wav(48000, 2, 440));
        host.command("/radio playat 3 64 0 " + url);
        host.command("/radio playto @s " + url);
        host.tick();
        field(RadioAudioManager.class, "nextThunderCrackleTime").set(null, 1L);
        host.mc.level.thundering = true;
        host.tick();
        host.mc.level.thundering = false;
        var bursts = (Map<WhiteNoisePlayer, Long>) field(RadioAudioManager.class, "burstDeadlines").get(null);
        List<WhiteNoisePlayer> noise = new ArrayList<>(bursts.keySet());
        // One burst each for the block sound and the sound played to the player.
        assertEquals(2, noise.size());
        for (WhiteNoisePlayer n : noise) {
            int src = (int) field(WhiteNoisePlayer.class, "alSource").get(n);
            assertEquals(AL10.AL_PLAYING, AL10.alGetSourcei(src, AL10.AL_SOURCE_STATE));
            // Volume 0.5 within 4 blocks of the ear, or in the head of the player it follows.
            assertEquals(0.5f, AL10.alGetSourcef(src, AL10.AL_GAIN), 0.01f);
        }
        // Half a second later every burst deadline is gone and none of its players is ready.
        tickFor(500);
        assertTrue(bursts.isEmpty() && noise.stream().noneMatch(WhiteNoisePlayer::isReady));
        host.command("/radio stop");
    }

    @Test
    void signalBufferRestartsAStalledRadio() throws Exception {
        installNatives();
        byte[] tone = wav(48000, 1, 440);
        List<Long> fresh = new CopyOnWriteArrayList<>();
        String url = url("/stall.wav", ex -> {
            // Each load probes, then opens the stream. The first stream gives 0.2 s of audio, then
            // a byte a second: too slow for a frame, quick enough to keep the line open.
            if (fresh.add(System.currentTimeMillis()) && fresh.size() != 2) {
                send(ex, tone);
                return;
            }
            ex.sendResponseHeaders(200, tone.length);
            ex.getResponseBody().write(tone, 0, 38444);
            for (int i = 0; i < 20; i++) {
                ex.getResponseBody().flush();
                try { Thread.sleep(1000); } catch (InterruptedException e) { return; }
                ex.getResponseBody().write(0);
            }
        });
        BlockPos pos = new BlockPos(2, 64, 2);
        host.level.setBlock(pos, ModBlocks.CASSETTE_RECORDER.get().defaultBlockState(), 3);
        host.tick();
        long start = System.currentTimeMillis();
        RadioAudioManager.playRadioSignal(pos, url, 0L, 1f, null);
        // The multiplier set now must survive the restart.
        RadioAudioManager.setSignalMultiplier(pos, 0.45f);
        while (fresh.size() < 3 && System.currentTimeMillis() - start < 20_000) tickFor(50);
        // Kept while healthy, restarted once no frame came for 10 s.
        assertEquals(12_000, fresh.get(2) - start, 2500);
        tickFor(1000);
        assertTrue(RadioAudioManager.isPlaying(pos));
        // With the signal level it had.
        Map<?, ?> players = (Map<?, ?>) field(RadioAudioManager.class, "players").get(null);
        assertEquals(0.45f, ((AudioPlayer) players.get(pos)).getSignalMultiplier());
        // Cleanup so the shared level and manager don't carry this signal into later tests.
        RadioAudioManager.forgetRadioSignal(pos);
        RadioAudioManager.stop(pos);
        host.level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    @Test
    void aTrackPlayedOutReportsNoLoudness() throws Exception {
        installNatives();
        host.command("/radio playat 4 64 0 " + url("/out.wav", wav(48000, 0.3, 440)));
        tickFor(2000);
        // The 0.3 s track ended long before, so its position must read a loudness of 0.
        assertEquals(0, AudioLoudnessManager.getLevel(new BlockPos(4, 64, 0)));
        host.command("/radio stop");
    }

    @Test
    void aLoadFailingAfterARetuneIsNotRetried() throws Exception {
        installNatives();
        List<Long> hits = new CopyOnWriteArrayList<>();
        String slow = url("/slow.wav", ex -> {
            hits.add(System.currentTimeMillis());
            try { Thread.sleep(500); } catch (InterruptedException e) { return; }
            send(ex, "not audio".getBytes());
        });
        host.command("/radio playat 5 64 0 " + slow);
        // The second playat at the same position retunes while the first load still waits on its
        // 500 ms reply.
        host.command("/radio playat 5 64 0 " + url("/next.wav", wav(48000, 0.3, 440)));
        tickFor(6500);
        // A single request to the slow URL in 6.5 s means the failed load was never tried again.
        assertEquals(1, hits.size());
        host.command("/radio stop");
    }

    @Test
    void failedLoadRetriesTwiceThenTellsThePlayer() throws Exception {
        List<Long> hits = new CopyOnWriteArrayList<>();
        String url = url("/bad.wav", ex -> {
            hits.add(System.currentTimeMillis());
            send(ex, "not audio".getBytes());
        });
        Run r = launch("retry-run", true);
        r.send("/radio playat 0 65 0 " + url, "[actionbar] The track could not be loaded.");
        r.finish(0);
        // Three requests, the first try and two retries, with the third about 10 s after the
        // first, give or take a second.
        assertEquals(3, hits.size());
        assertEquals(10_000, hits.get(2) - hits.get(0), 1000);
    }
}
