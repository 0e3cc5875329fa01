/*
 * Keeps every client-side streaming AudioPlayer and WhiteNoisePlayer in concurrent maps. Each map
 * is keyed by block position, by entity ID (with negative offset ranges for mobile radios and
 * command sounds), or by a long stream id for sources whose origin moves. Network and block code
 * call the static play, stop and configure methods; these replace a player unless the same url and
 * start time are already playing, and they start playback at the offset elapsed since the server
 * start time so every client hears the same moment. tick() must run once per client tick: it culls
 * far entity audio, restarts stalled radios from the remembered signal buffer, ticks every player,
 * expires noise bursts, schedules thunder crackle and sends loudness reports. stopAll tears down
 * players, noise and HUD info together.
 */
package tornezo.audio;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import tornezo.init.ModBlocks;
import tornezo.network.RadioNetwork;

/**
 * Static registry of all AudioPlayers on the client side.
 * Keyed by BlockPos for boomboxes, and by entityId for headphones/walkman.
 */
public class RadioAudioManager {

    /**
     * Used by the radio auto-resume loop; the tick error handler fetches its own logger under the
     * same name.
     */
    private static final Logger LOG =
            LogManager.getLogger("TorneZo");

    /**
     * At most one player per block, shared by broadcasts and command block sounds; every
     * replacement goes through stop so the old player is stopped and cleaned up before its entry
     * is overwritten.
     */
    private static final Map<BlockPos, AudioPlayer> players = new ConcurrentHashMap<>();
    /**
     * Three kinds of key share this int space: non-negative plain entity IDs, radioKey values and
     * commandGlobalKey values; cullFarEntityAudio tells them apart by sign, tickThunderCrackle by
     * range.
     */
    private static final Map<Integer, AudioPlayer> entityPlayers = new ConcurrentHashMap<>(); // keyed by entity ID

    /* ————————————————— Boombox / Speaker (BlockPos) ————————————————— */

    public static void play(BlockPos pos, String url) {
        // Uses a start time of 0, which also takes part in the same-broadcast check, so repeating
        // the call with the same url leaves the running stream alone.
        play(pos, url, 0L);
    }

    public static void play(BlockPos pos, String url, long startTime) {
        AudioPlayer existing = players.get(pos);
        // A matching url and start time means the packet repeats the broadcast already playing;
        // returning keeps the current position instead of reopening the stream.
        if (existing != null && existing.isSameBroadcast(url, startTime)) return;

        // Removes and cleans up any previous player so two streams never sound from one block.
        stop(pos);
        AudioPlayer player = new AudioPlayer(pos);
        // A Radio Receiver block feeds its signal through the low-fi receiver
        // filter; boomboxes and speakers stay pristine.
        if (isFilteredReceiverBlock(pos)) player.setOldRadioEffect(true);
        // Registered before play starts, so isLoading and the tick loop see the player while its
        // stream is still opening.
        players.put(pos, player);
        // Late join, reconnect, or in-streak restart: jump straight to the live offset.
        player.play(url, ServerClock.elapsedSince(startTime));
        // Records the url and start time that isSameBroadcast compares against on the next call
        // for this block.
        player.markBroadcast(url, startTime);
    }
    
    /** True when the block at this position is a Radio Receiver. */
    private static boolean isFilteredReceiverBlock(BlockPos pos) {
        // Read at call time; with no world loaded the level is null and no filter is applied.
        Level level =
                Minecraft.getInstance().level;
        if (level == null) return false;
        return level.getBlockState(pos)
                .is(ModBlocks.RADIO_RECEIVER.get());
    }

    /**
     * Plays (or re-tunes) a block's stream at the live offset, applying the
     * received volume and range. When the track ends, the end is reported to
     * the server.
     */
    public static void playDynamic(BlockPos pos, String url, long startTime,
                                   float volume, float distMult) {
        AudioPlayer existing = players.get(pos);
        // For the same broadcast only volume and range are refreshed, so a volume or range update
        // for the running track never restarts it.
        if (existing != null && existing.isSameBroadcast(url, startTime)) {
            existing.setVolume(volume);
            existing.setDistanceMultiplier(distMult);
            return;
        }
        stop(pos);
        AudioPlayer player = new AudioPlayer(pos);
        player.setVolume(volume);
        player.setDistanceMultiplier(distMult);
        // An immutable copy is captured because a mutable BlockPos passed by the caller could
        // change later and the report must name this block.
        final BlockPos finalPos = pos.immutable();
        // The report carries the start time as well as the position, so the server can tell which
        // broadcast on that block ended.
        player.setOnTrackEndCallback(() ->
                PacketDistributor.sendToServer(
                        new RadioNetwork.C2STrackEndReport(finalPos, startTime)));
        players.put(pos, player);
        player.play(url, ServerClock.elapsedSince(startTime));
        player.markBroadcast(url, startTime);
    }

    /** Updates the range of an existing block stream and optionally makes it
     *  report its track end to the server. */
    public static void configureDynamic(BlockPos pos, float distMult, boolean reportEnd, long startTime) {
        // Only adjusts an existing player; with none registered nothing is created. When reportEnd
        // is false, any callback already set is left as it was.
        AudioPlayer p = players.get(pos);
        if (p == null) return;
        p.setDistanceMultiplier(distMult);
        if (reportEnd) {
            final BlockPos finalPos = pos.immutable();
            p.setOnTrackEndCallback(() ->
                    PacketDistributor.sendToServer(
                            new RadioNetwork.C2STrackEndReport(finalPos, startTime)));
        }
    }

    /** Per-tick maintenance of every audio sub-system. */
    public static void tick() {
        // A throwable from any audio tick sub-system must not kill the client tick.
        try {
            // Culling and resume run first, so stopped players are not ticked and restarted radios
            // get their first tick in this same pass.
            cullFarEntityAudio();
            resumeUnloadedRadio();
            players.values().forEach(AudioPlayer::tick);
            entityPlayers.values().forEach(AudioPlayer::tick);
            movingPlayers.values().forEach(AudioPlayer::tick);
            ringtoneBlockPlayers.values().forEach(AudioPlayer::tick);
            ringtoneEntityPlayers.values().forEach(AudioPlayer::tick);
            noisePlayers.values().forEach(WhiteNoisePlayer::tick);
            entityNoisePlayers.values().forEach(WhiteNoisePlayer::tick);
            movingNoisePlayers.values().forEach(WhiteNoisePlayer::tick);
            // Bursts live only in burstDeadlines, so they are ticked and expired there rather than
            // through a keyed map.
            tickBursts();
            tickThunderCrackle();
            tickLoudnessReports();
        } catch (Throwable t) {
            // Any throwable skips the rest of the sub-systems for this tick; the log is limited to
            // one entry per 10 seconds, and errors inside that window are dropped.
            long now = System.currentTimeMillis();
            if (now - lastTickError > 10_000) {
                lastTickError = now;
                // Rate-limited log; the game keeps running.
                LogManager.getLogger("TorneZo")
                        .error("[TorneZo] client audio tick error (kept the game running)", t);
            }
        }
    }

    /**
     * Wall-clock time of the last logged tick error; starting at 0 means the first error is always
     * logged.
     */
    private static long lastTickError = 0L;

    /** Squared audible range (64 blocks): beyond it an entity holder's audio is stopped. */
    private static final double BOOMBOX_CULL_SQ = 64.0 * 64.0;

    /** Stop audio on entities that are gone or too far away to hear. */
    private static void cullFarEntityAudio() {
        net.minecraft.client.multiplayer.ClientLevel level =
                Minecraft.getInstance().level;
        net.minecraft.client.player.LocalPlayer player =
                Minecraft.getInstance().player;
        // Without a level or local player there is nothing to measure against, so no audio is
        // culled.
        if (level == null || player == null) return;
        // Snapshot keys: stopForEntity removes from entityPlayers.
        for (Integer key : new ArrayList<>(entityPlayers.keySet())) {
            // Negative keys are command sounds / mobile radio, which are not culled here.
            if (key == null || key < 0) continue;
            // An entity the client level no longer knows returns null and is handled like one out
            // of range.
            Entity holder = level.getEntity(key);
            // Squared distances avoid a square root; a holder 70 blocks away gives 4900, which
            // exceeds 4096, so its audio stops.
            if (holder == null || holder.distanceToSqr(player) > BOOMBOX_CULL_SQ) {
                // Only plain entity keys reach here, so a held boombox or headphones stream is
                // removed with its player cleaned up.
                stopForEntity(key);
            }
        }
    }

    /**
     * Sends the loudness of every playing block stream to the server, throttled
     * to every 3rd tick.
     */
    private static int loudnessSendCounter = 0;

    private static void tickLoudnessReports() {
        // With no block players the counter does not advance, so the first report after a stream
        // starts waits for a full cycle.
        if (players.isEmpty()) return;
        if (++loudnessSendCounter < 3) return; // ~3 reports/sec at 20 TPS
        // The counter returns early on calls 1 and 2 and sends on call 3, then resets; each
        // playing block gets at most one packet per three ticks.
        loudnessSendCounter = 0;

        for (Map.Entry<BlockPos, AudioPlayer> e : players.entrySet()) {
            AudioPlayer p = e.getValue();
            // Players that are paused, stopped or still opening send nothing at all rather than a
            // zero value.
            if (p == null || !p.isPlaying() || p.isPaused()) continue;
            PacketDistributor.sendToServer(
                    new RadioNetwork.C2SAudioLoudness(e.getKey(), p.getLoudness01()));
        }
    }

    public static void stop(BlockPos pos) {
        // Removing first means a second stop for the same block finds nothing and does nothing.
        commandBlockSounds.remove(pos);
        AudioPlayer player = players.remove(pos);
        if (player != null) { player.stop(); player.cleanup(); }
    }

    public static void pause(BlockPos pos) {
        AudioPlayer p = players.get(pos); if (p != null) p.pause();
    }

    public static void resume(BlockPos pos) {
        AudioPlayer p = players.get(pos); if (p != null) p.resume();
    }

    public static boolean isPaused(BlockPos pos) {
        // A block with no player reads as not paused, just as the other queries below report false
        // or 0 when absent.
        AudioPlayer p = players.get(pos); return p != null && p.isPaused();
    }

    /** True while the block's stream is loading. */
    public static boolean isLoading(BlockPos pos) {
        AudioPlayer p = players.get(pos); return p != null && p.isLoading();
    }

    public static boolean isPlaying(BlockPos pos) {
        AudioPlayer p = players.get(pos); return p != null && p.isPlaying();
    }

    public static void setVolume(BlockPos pos, float v) {
        AudioPlayer p = players.get(pos); if (p != null) p.setVolume(v);
    }
    
    /** Per-stream signal multiplier; see {@link AudioPlayer#setSignalMultiplier}. */
    public static void setSignalMultiplier(BlockPos pos, float m) {
        AudioPlayer p = players.get(pos); if (p != null) p.setSignalMultiplier(m);
    }

    public static float getVolume(BlockPos pos) {
        // With no player the reported volume is 1, not 0.
        AudioPlayer p = players.get(pos); return p != null ? p.getVolume() : 1f;
    }

    public static void setRepeat(BlockPos pos, boolean r) {
        AudioPlayer p = players.get(pos); if (p != null) p.setRepeat(r);
    }

    public static boolean isRepeat(BlockPos pos) {
        AudioPlayer p = players.get(pos); return p != null && p.isRepeat();
    }

    public static void setOnTrackEnd(BlockPos pos, Runnable callback) {
        AudioPlayer p = players.get(pos); if (p != null) p.setOnTrackEndCallback(callback);
    }

    public static void seek(BlockPos pos, long ms) {
        AudioPlayer p = players.get(pos); if (p != null) p.seek(ms);
    }

    public static long getPosition(BlockPos pos) {
        // Position and duration fall back to 0 when the block has no player.
        AudioPlayer p = players.get(pos); return p != null ? p.getTrackPosition() : 0L;
    }

    public static long getDuration(BlockPos pos) {
        AudioPlayer p = players.get(pos); return p != null ? p.getTrackDuration() : 0L;
    }

    // Sounds started by commands, tracked so they can all be stopped together
    private static final Set<BlockPos> commandBlockSounds = java.util.Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Holds raw entity IDs, not map keys; stopAllCommandSounds converts them with
     * commandGlobalKey.
     */
    private static final Set<Integer> commandGlobalSounds = java.util.Collections.newSetFromMap(new ConcurrentHashMap<>());

    /**
     * Key offset for command sounds that follow an entity (negative, so they
     * don't overlap positive entity IDs).
     */
    private static final int COMMAND_GLOBAL_KEY_OFFSET = Integer.MIN_VALUE / 4; // -536870912

    /** Returns the entityPlayers map key for a global (command) sound by entity ID. */
    public static int commandGlobalKey(int entityId) {
        // For entity 42 the key is 42 + (-536870912) = -536870870; any non-negative ID below
        // 536870912 gives a negative key above the radioKey range.
        return entityId + COMMAND_GLOBAL_KEY_OFFSET;
    }

    public static void playCommandBlockSound(BlockPos pos, String url, float volume) {
        // Because it shares the players map, a command sound replaces any broadcast at that block
        // and is included in loudness reports and thunder crackle; there is no same-broadcast
        // check, so each call restarts it.
        stop(pos);
        AudioPlayer player = new AudioPlayer(pos);
        player.setVolume(volume);
        players.put(pos, player);
        commandBlockSounds.add(pos);
        // Starts from the beginning rather than from a server-clock offset.
        player.play(url, 0L);
    }

    /**
     * Plays a sound that follows the given entity.
     * Stored in entityPlayers under an offset key.
     */
    public static void playCommandGlobalSound(int entityId, String url, float volume) {
        int key = commandGlobalKey(entityId);
        // Stops only an earlier command sound on this entity, because the offset key leaves a
        // headphone stream under the plain ID untouched.
        stopForEntity(key);

        AudioPlayer player = new AudioPlayer(BlockPos.ZERO);
        player.setTrackedEntity(entityId);  // origin always at the entity
        player.setVolume(volume);
        entityPlayers.put(key, player);
        commandGlobalSounds.add(entityId);
        player.play(url, 0L);
    }

    public static void stopAllCommandSounds() {
        // Every recorded block is stopped before the set is cleared, and the same is then done for
        // entity sounds through their offset keys.
        for (BlockPos p : commandBlockSounds) stop(p);
        commandBlockSounds.clear();
        for (int e : commandGlobalSounds) stopForEntity(commandGlobalKey(e));
        commandGlobalSounds.clear();
    }

    /* ————————————————— Boombox / Speaker follow (Entity) ————————————————— */

    // Moves mobile-radio keys into the negative range, away from real entity IDs.
    private static final int RADIO_KEY_OFFSET = Integer.MIN_VALUE / 2; // -1073741824

    /** entityPlayers key for a mobile radio carried by the given entity. */
    public static int radioKey(int entityId) { return entityId + RADIO_KEY_OFFSET; }

    /** Plays a radio broadcast that follows the given entity, stored under
     *  {@link #radioKey}. */
    public static void playRadioForEntity(int entityId, String url, long startTime, float volume) {
        // The offset key lets an entity carry a mobile radio while it also has a separate player
        // under its plain ID. For entity 42 the key is 42 + (-1073741824) = -1073741782.
        int key = radioKey(entityId);
        AudioPlayer existing = entityPlayers.get(key);
        // Same url and start time keeps the stream running and only applies the new volume.
        if (existing != null && existing.isSameBroadcast(url, startTime)) {
            existing.setVolume(volume);
            return; // already playing this broadcast
        }
        stopForEntity(key);
        AudioPlayer player = new AudioPlayer(BlockPos.ZERO);
        player.setTrackedEntity(entityId);
        player.setVolume(volume);
        entityPlayers.put(key, player);
        // Joins at the live offset derived from the server start time, so a listener who arrives
        // late hears the current point of the broadcast.
        player.play(url, ServerClock.elapsedSince(startTime));
        player.markBroadcast(url, startTime);
    }

    public static void playForEntity(int entityId, String url, long startTime, float volume) {
        // Uses the plain ID, so this player is subject to the 64-block distance culling in tick.
        AudioPlayer existing = entityPlayers.get(entityId);
        if (existing != null && existing.isSameBroadcast(url, startTime)) {
            existing.setVolume(volume);
            return;
        }
        stopForEntity(entityId);
        AudioPlayer player = new AudioPlayer(BlockPos.ZERO);
        player.setTrackedEntity(entityId);
        player.setVolume(volume);
        entityPlayers.put(entityId, player);
        player.play(url, ServerClock.elapsedSince(startTime));
        player.markBroadcast(url, startTime);
    }

    public static void stopForEntity(int entityId) {
        // Accepts any key, plain or offset, so it also serves the radio and command sound paths.
        AudioPlayer player = entityPlayers.remove(entityId);
        if (player != null) { player.stop(); player.cleanup(); }
    }

    public static void pauseForEntity(int entityId) {
        AudioPlayer p = entityPlayers.get(entityId); if (p != null) p.pause();
    }

    public static void resumeForEntity(int entityId) {
        AudioPlayer p = entityPlayers.get(entityId); if (p != null) p.resume();
    }

    public static boolean isEntityPaused(int entityId) {
        AudioPlayer p = entityPlayers.get(entityId); return p != null && p.isPaused();
    }

    /** True while an entity player's stream is loading. */
    public static boolean isEntityLoading(int entityId) {
        AudioPlayer p = entityPlayers.get(entityId); return p != null && p.isLoading();
    }

    public static boolean isEntityPlaying(int entityId) {
        AudioPlayer p = entityPlayers.get(entityId); return p != null && p.isPlaying();
    }

    public static void setEntityVolume(int entityId, float v) {
        AudioPlayer p = entityPlayers.get(entityId); if (p != null) p.setVolume(v);
    }
    
    public static void setEntitySignalMultiplier(int entityId, float m) {
        AudioPlayer p = entityPlayers.get(entityId); if (p != null) p.setSignalMultiplier(m);
    }

    public static float getEntityVolume(int entityId) {
        AudioPlayer p = entityPlayers.get(entityId); return p != null ? p.getVolume() : 1f;
    }

    public static void setEntityRepeat(int entityId, boolean r) {
        AudioPlayer p = entityPlayers.get(entityId); if (p != null) p.setRepeat(r);
    }

    /** Turns the low-fi radio filter on or off for an entity player. */
    public static void setEntityOldRadioEffect(int entityId, boolean on) {
        AudioPlayer p = entityPlayers.get(entityId); if (p != null) p.setOldRadioEffect(on);
    }

    public static boolean isEntityRepeat(int entityId) {
        AudioPlayer p = entityPlayers.get(entityId); return p != null && p.isRepeat();
    }

    public static void setEntityOnTrackEnd(int entityId, Runnable callback) {
        AudioPlayer p = entityPlayers.get(entityId); if (p != null) p.setOnTrackEndCallback(callback);
    }

    public static void seekEntity(int entityId, long ms) {
        AudioPlayer p = entityPlayers.get(entityId); if (p != null) p.seek(ms);
    }

    public static long getEntityPosition(int entityId) {
        AudioPlayer p = entityPlayers.get(entityId); return p != null ? p.getTrackPosition() : 0L;
    }

    public static long getEntityDuration(int entityId) {
        AudioPlayer p = entityPlayers.get(entityId); return p != null ? p.getTrackDuration() : 0L;
    }

    /* ————————————————— Radio HUD Info ————————————————— */

    public static class RadioInfo {
        /**
         * Both fields start empty; every setter call overwrites both.
         */
        public String stationName = "";
        public String trackName = "";
    }

    private static final Map<BlockPos, RadioInfo> radioInfoMap = new ConcurrentHashMap<>();
    private static final Map<Integer, RadioInfo> entityRadioInfoMap = new ConcurrentHashMap<>();

    // ── Boombox / Speaker (by BlockPos) ──

    public static void setRadioInfo(BlockPos pos, String stationName, String trackName) {
        // The same RadioInfo object is reused per block, so anything holding the reference sees
        // the new names without fetching it again.
        RadioInfo info = radioInfoMap.computeIfAbsent(pos, k -> new RadioInfo());
        info.stationName = stationName;
        info.trackName = trackName;
    }

    public static RadioInfo getRadioInfo(BlockPos pos) {
        // Returns null when nothing was set for the block or it was cleared.
        return radioInfoMap.get(pos);
    }

    public static void clearRadioInfo(BlockPos pos) {
        radioInfoMap.remove(pos);
    }

    // ── Walkman / Headphones (by entity ID) ──

    public static void setEntityRadioInfo(int entityId, String stationName, String trackName) {
        RadioInfo info = entityRadioInfoMap.computeIfAbsent(entityId, k -> new RadioInfo());
        info.stationName = stationName;
        info.trackName = trackName;
    }

    public static RadioInfo getEntityRadioInfo(int entityId) {
        return entityRadioInfoMap.get(entityId);
    }

    public static void clearEntityRadioInfo(int entityId) {
        entityRadioInfoMap.remove(entityId);
    }

    /* ————————————————— White Noise (sustained, by BlockPos) ————————————————— */

    private static final Map<BlockPos, WhiteNoisePlayer> noisePlayers = new ConcurrentHashMap<>();

    public static void startNoise(BlockPos pos, float volume, float mixRatio) {
        WhiteNoisePlayer existing = noisePlayers.get(pos);
        // An existing noise player is updated in place; it is started again only if it reports not
        // ready.
        if (existing != null) {
            existing.setVolume(volume);
            existing.setMixRatio(mixRatio);
            if (!existing.isReady()) existing.start(); // restart if not ready
            return;
        }
        WhiteNoisePlayer noise = new WhiteNoisePlayer(pos);
        noise.setVolume(volume);
        noise.setMixRatio(mixRatio);
        noise.start();
        // The player is registered after start, unlike the audio players, which are registered
        // before play.
        noisePlayers.put(pos, noise);
    }

    public static void updateNoiseMix(BlockPos pos, float mixRatio) {
        WhiteNoisePlayer noise = noisePlayers.get(pos);
        if (noise != null) noise.setMixRatio(mixRatio);
    }

    public static void stopNoise(BlockPos pos) {
        // Noise players are only stopped; unlike AudioPlayer they get no cleanup call.
        WhiteNoisePlayer noise = noisePlayers.remove(pos);
        if (noise != null) noise.stop();
    }

    public static boolean isNoiseActive(BlockPos pos) {
        WhiteNoisePlayer noise = noisePlayers.get(pos);
        // A noise player that exists but is not ready counts as inactive, and startNoise would
        // start it again.
        return noise != null && noise.isReady();
    }

    /* ————————————————— White Noise (sustained, by Entity ID) ————————————————— */

    private static final Map<Integer, WhiteNoisePlayer> entityNoisePlayers = new ConcurrentHashMap<>();

    public static void startEntityNoise(int entityId, float volume, float mixRatio) {
        WhiteNoisePlayer existing = entityNoisePlayers.get(entityId);
        if (existing != null) {
            existing.setVolume(volume);
            existing.setMixRatio(mixRatio);
            if (!existing.isReady()) existing.start(); // restart if not ready
            return;
        }
        // The tracked entity decides where the noise is heard; the block position passed in is not
        // used for placement here.
        WhiteNoisePlayer noise = new WhiteNoisePlayer(BlockPos.ZERO);
        noise.setTrackedEntity(entityId);
        noise.setVolume(volume);
        noise.setMixRatio(mixRatio);
        noise.start();
        entityNoisePlayers.put(entityId, noise);
    }

    public static void stopEntityNoise(int entityId) {
        WhiteNoisePlayer noise = entityNoisePlayers.remove(entityId);
        if (noise != null) noise.stop();
    }

    /* ————————————————— White Noise Burst (one-shot, self-tracking) ————————————————— */

    // Burst players are stopped once their deadline passes.
    private static final Map<WhiteNoisePlayer, Long> burstDeadlines = new ConcurrentHashMap<>();

    /** Plays a one-shot noise burst anchored to a block (e.g. thunderstorm). */
    public static void playBurstAtBlock(BlockPos pos, float volume, long durationMs) {
        WhiteNoisePlayer burst = new WhiteNoisePlayer(pos);
        burst.setVolume(volume);
        burst.setMixRatio(1.0f);
        burst.start();
        // Deadline in wall-clock ms: a 300 ms burst started at time T is stopped on the first tick
        // at or after T+300. A zero or negative duration stops it on the very next tick. Nothing
        // else holds the burst, so only tickBursts ends it.
        burstDeadlines.put(burst, System.currentTimeMillis() + durationMs);
    }

    /** Plays a one-shot noise burst anchored to an entity. */
    public static void playBurstAtEntity(int entityId, float volume, long durationMs) {
        WhiteNoisePlayer burst = new WhiteNoisePlayer(BlockPos.ZERO);
        burst.setTrackedEntity(entityId);
        burst.setVolume(volume);
        burst.setMixRatio(1.0f);
        burst.start();
        burstDeadlines.put(burst, System.currentTimeMillis() + durationMs);
    }

    private static void tickBursts() {
        long now = System.currentTimeMillis();
        // The ConcurrentHashMap entry iterator supports remove and tolerates bursts added by
        // thunder crackle later in the same tick.
        Iterator<Map.Entry<WhiteNoisePlayer, Long>> it = burstDeadlines.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<WhiteNoisePlayer, Long> e = it.next();
            // An expired burst is stopped without a last tick; the others are ticked normally.
            if (now >= e.getValue()) {
                e.getKey().stop(); // hard stop once the deadline passes
                it.remove();
            } else {
                e.getKey().tick();
            }
        }
    }

    // --- Thunder crackle while thunder rolls: occasional short white-noise pops
    //     layered over all active audio (simulating crackle on the radio feed). ---
    private static long nextThunderCrackleTime = 0;

    private static void tickThunderCrackle() {
        net.minecraft.client.multiplayer.ClientLevel level = Minecraft.getInstance().level;
        // Leaving a storm does not reset the schedule, so a time that has already passed makes the
        // first crackle of the next storm fire on its first tick.
        if (level == null || !level.isThundering()) return;

        long now = System.currentTimeMillis();
        // Zero means nothing is scheduled yet; the first thundering tick only schedules and plays
        // no crackle.
        if (nextThunderCrackleTime == 0) {
            // Math.random() lies in [0, 1), so the delay falls between 5000 and 14999 ms.
            nextThunderCrackleTime = now + 5000 + (long)(Math.random() * 10000); // first crackle in 5–15s
            return;
        }
        if (now < nextThunderCrackleTime) return;

        // Schedule next crackle in 5–15 seconds
        nextThunderCrackleTime = now + 5000 + (long)(Math.random() * 10000);

        // Crackle on all active playback (block sources)
        for (BlockPos pos : players.keySet()) {
            // Each block player, receivers and command sounds included, gets its own burst at
            // volume 0.5 lasting 250 to 449 ms.
            playBurstAtBlock(pos, 0.5f, 250 + (long)(Math.random() * 200)); // 250–450ms pop
        }

        // Crackle on entity-anchored playback stored under offset keys
        for (Map.Entry<Integer, AudioPlayer> e : entityPlayers.entrySet()) {
            int key = e.getKey();
            if (key >= 0) continue; // plain entity keys are skipped
            // Radio keys lie below COMMAND_GLOBAL_KEY_OFFSET, command keys above it → recover entity ID
            int realId = key - (key < COMMAND_GLOBAL_KEY_OFFSET ? RADIO_KEY_OFFSET : COMMAND_GLOBAL_KEY_OFFSET);
            playBurstAtEntity(realId, 0.5f, 250 + (long)(Math.random() * 200));
        }
    }

    /* ————————————————— Dynamic-origin players (keyed by stream id) ————————————————— */

    private static final Map<Long, AudioPlayer> movingPlayers = new ConcurrentHashMap<>();
    /**
     * Noise that follows a moving stream shares that stream's id, so setMovingPos can move both
     * together.
     */
    private static final Map<Long, WhiteNoisePlayer> movingNoisePlayers = new ConcurrentHashMap<>();
    /**
     * HUD names for moving streams, keyed by the same id and cleared separately from the stream.
     */
    private static final Map<Long, RadioInfo> movingInfoMap = new ConcurrentHashMap<>();

    /** Start / retarget a dynamic-origin stream. The origin position is updated
     *  separately ({@link #setMovingPos}). */
    public static void playMoving(long id, String url, long startTime, Vec3 initialPos,
                                  float volume, boolean filtered) {
        AudioPlayer existing = movingPlayers.get(id);
        // For the same broadcast only volume is updated; the filtered flag and initialPos are
        // ignored on this path.
        if (existing != null && existing.isSameBroadcast(url, startTime)) {
            existing.setVolume(volume);
            return;
        }
        stopMoving(id);
        AudioPlayer player = new AudioPlayer(BlockPos.ZERO);
        // The origin is set before play and registration, so the player already has a position on
        // its first tick.
        player.setOverridePos(initialPos);
        // Low-fi filter: applied at creation, before the stream opens.
        if (filtered) player.setOldRadioEffect(true);
        player.setVolume(volume);
        movingPlayers.put(id, player);
        player.play(url, ServerClock.elapsedSince(startTime));
        player.markBroadcast(url, startTime);
    }

    /** Push the latest origin for a dynamic-origin stream and its noise. */
    public static void setMovingPos(long id, Vec3 pos) {
        // Updates whichever of the stream and its noise exist under this id; a missing one is
        // skipped.
        AudioPlayer p = movingPlayers.get(id);
        if (p != null) p.setOverridePos(pos);
        WhiteNoisePlayer n = movingNoisePlayers.get(id);
        if (n != null) n.setOverridePos(pos);
    }

    public static void stopMoving(long id) {
        // Stops only the stream; the noise and HUD info for the id stay until stopMovingNoise and
        // clearMovingRadioInfo are called.
        AudioPlayer p = movingPlayers.remove(id);
        if (p != null) { p.stop(); p.cleanup(); }
    }

    public static void setMovingVolume(long id, float v) {
        AudioPlayer p = movingPlayers.get(id); if (p != null) p.setVolume(v);
    }

    public static void setMovingSignalMultiplier(long id, float m) {
        AudioPlayer p = movingPlayers.get(id); if (p != null) p.setSignalMultiplier(m);
    }

    public static boolean isMovingPlaying(long id) {
        AudioPlayer p = movingPlayers.get(id); return p != null && p.isPlaying();
    }

    // ── White noise that follows a dynamic-origin stream ──

    public static void startMovingNoise(long id, Vec3 pos, float volume, float mixRatio) {
        WhiteNoisePlayer existing = movingNoisePlayers.get(id);
        if (existing != null) {
            existing.setVolume(volume);
            existing.setMixRatio(mixRatio);
            // Unlike block and entity noise, refreshing also moves the origin to the supplied
            // position.
            existing.setOverridePos(pos);
            if (!existing.isReady()) existing.start();
            return;
        }
        WhiteNoisePlayer noise = new WhiteNoisePlayer(BlockPos.ZERO);
        noise.setOverridePos(pos);
        noise.setVolume(volume);
        noise.setMixRatio(mixRatio);
        noise.start();
        movingNoisePlayers.put(id, noise);
    }

    public static void updateMovingNoiseMix(long id, float mixRatio) {
        WhiteNoisePlayer noise = movingNoisePlayers.get(id);
        if (noise != null) noise.setMixRatio(mixRatio);
    }

    public static void stopMovingNoise(long id) {
        WhiteNoisePlayer noise = movingNoisePlayers.remove(id);
        if (noise != null) noise.stop();
    }

    // ── HUD info for a dynamic-origin stream ──

    public static void setMovingRadioInfo(long id, String stationName, String trackName) {
        RadioInfo info = movingInfoMap.computeIfAbsent(id, k -> new RadioInfo());
        info.stationName = stationName;
        info.trackName = trackName;
    }

    public static RadioInfo getMovingRadioInfo(long id) { return movingInfoMap.get(id); }

    public static void clearMovingRadioInfo(long id) { movingInfoMap.remove(id); }

    /* ————————————————— Ringtone Playback ————————————————— */

    // Map of BlockPos -> AudioPlayer for ringtones played on blocks
    private static final Map<BlockPos, AudioPlayer> ringtoneBlockPlayers = new ConcurrentHashMap<>();
    // Map of Entity ID -> AudioPlayer for ringtones that follow an entity
    private static final Map<Integer, AudioPlayer> ringtoneEntityPlayers = new ConcurrentHashMap<>();

    /**
     * Every ringtone plays at this fixed volume, regardless of any block or entity volume.
     */
    private static final float RINGTONE_VOLUME = 1.0f;

    /**
     * Begins looping a ringtone on a block.
     * No-op for a null or empty URL.
     */
    public static void startRingtoneBlock(BlockPos pos, String url) {
        // Stopping before the url check means a call with a null or empty url still silences the
        // current ringtone.
        stopRingtoneBlock(pos); // always start fresh
        if (url == null || url.isEmpty()) return;

        AudioPlayer player = new AudioPlayer(pos);
        player.setVolume(RINGTONE_VOLUME);
        // Repeat keeps the ringtone looping until stopRingtoneBlock or stopAll.
        player.setRepeat(true);
        // Stored under an immutable key; lookups still work with a mutable BlockPos because
        // BlockPos equality compares coordinates.
        ringtoneBlockPlayers.put(pos.immutable(), player);
        player.play(url, 0L);
    }

    /**
     * Stops the ringtone on a block, if any.
     */
    public static void stopRingtoneBlock(BlockPos pos) {
        AudioPlayer player = ringtoneBlockPlayers.remove(pos);
        if (player != null) {
            player.stop();
            player.cleanup();
        }
    }

    /**
     * Begins looping a ringtone that follows the given entity.
     * No-op for a null or empty URL.
     */
    public static void startRingtoneEntity(int entityId, String url) {
        stopRingtoneEntity(entityId); // always start fresh
        if (url == null || url.isEmpty()) return;

        AudioPlayer player = new AudioPlayer(BlockPos.ZERO);
        player.setTrackedEntity(entityId);
        player.setVolume(RINGTONE_VOLUME);
        player.setRepeat(true);
        // Ringtones have their own map, so a ringtone never replaces a radio or headphones stream
        // on the same entity.
        ringtoneEntityPlayers.put(entityId, player);
        player.play(url, 0L);
    }

    /**
     * Stops the ringtone following an entity, if any.
     */
    public static void stopRingtoneEntity(int entityId) {
        AudioPlayer player = ringtoneEntityPlayers.remove(entityId);
        if (player != null) {
            player.stop();
            player.cleanup();
        }
    }

    /* ————————————————— Global ————————————————— */

    public static void stopAll() {
        // The signal buffer is cleared first; otherwise the resume loop would start the stopped
        // radios again on the next tick.
        radioSignals.clear();
        radioRetries.clear();
        players.values().forEach(p -> { p.stop(); p.cleanup(); }); players.clear();
        entityPlayers.values().forEach(p -> { p.stop(); p.cleanup(); }); entityPlayers.clear();
        movingPlayers.values().forEach(p -> { p.stop(); p.cleanup(); }); movingPlayers.clear();
        ringtoneBlockPlayers.values().forEach(p -> { p.stop(); p.cleanup(); }); ringtoneBlockPlayers.clear();
        ringtoneEntityPlayers.values().forEach(p -> { p.stop(); p.cleanup(); }); ringtoneEntityPlayers.clear();
        // Noise players are only stopped, as in stopNoise.
        noisePlayers.values().forEach(WhiteNoisePlayer::stop); noisePlayers.clear();
        entityNoisePlayers.values().forEach(WhiteNoisePlayer::stop); entityNoisePlayers.clear();
        movingNoisePlayers.values().forEach(WhiteNoisePlayer::stop); movingNoisePlayers.clear();
        // HUD info goes too, so no station or track name outlives its stream.
        radioInfoMap.clear();
        entityRadioInfoMap.clear();
        movingInfoMap.clear();
    }

    /* ————————————————— Still-loaded radio auto-resume ————————————————— */

    /**
     * Every broadcast signalled through {@link #playRadioSignal}, keyed by block —
     * a "this radio has audio" record that survives the AudioPlayer's death.
     *
     * On the client's tick, any entry whose player is missing or unhealthy and
     * whose radio is loaded and within range gets restarted, with retry backoff.
     * The buffer is cleared when the client level changes.
     * Keys are immutable BlockPos.
     */
    private record RadioSignal(String url, long startTime, float volume, Runnable onTrackEnd) {}

    private static final Map<BlockPos, RadioSignal> radioSignals = new ConcurrentHashMap<>();
    /**
     * Compared by reference with the current client level; any new level object empties the
     * buffer.
     */
    private static Object radioSignalsLevel = null; // level the buffer belongs to
    /**
     * Wall-clock ms before which the resume loop does no work.
     */
    private static long nextRadioResumeCheck = 0L;
    /**
     * Each array is created once by computeIfAbsent and then changed in place.
     */
    private static final Map<BlockPos, long[]> radioRetries = new ConcurrentHashMap<>(); // [nextTryAt, attempts]

    /** Record that a radio is receiving this broadcast, then play it.
     *  {@link #play} stays the raw local player. */
    public static void playRadioSignal(BlockPos pos, String url, long startTime, float volume, Runnable onTrackEnd) {
        // Stored before playing, so a stream that never becomes healthy is retried by the resume
        // loop.
        radioSignals.put(pos.immutable(), new RadioSignal(url, startTime, volume, onTrackEnd));
        radioRetries.remove(pos); // a deliberate signal clears any accumulated retry backoff
        applyRadioSignal(pos, url, startTime, volume, onTrackEnd);
    }

    private static void applyRadioSignal(BlockPos pos, String url, long startTime, float volume, Runnable onTrackEnd) {
        // Because of play's same-broadcast check, re-signalling a running broadcast keeps its
        // position but still applies the volume, repeat and callback again.
        play(pos, url, startTime);
        setVolume(pos, volume);
        setRepeat(pos, false);     // no repeat...
        setOnTrackEnd(pos, onTrackEnd); // ...the end is handled by the callback
    }

    /** Drops the stored signal so it is not resumed automatically. */
    public static void forgetRadioSignal(BlockPos pos) {
        radioSignals.remove(pos);
        radioRetries.remove(pos);
    }

    private static void resumeUnloadedRadio() {
        Minecraft mc = Minecraft.getInstance();
        // This check runs before the null checks, so leaving a world still empties the buffer;
        // with both values null nothing changes.
        if (mc.level != radioSignalsLevel) { // world switch/rejoin: fresh buffer
            radioSignals.clear();
            radioRetries.clear();
            radioSignalsLevel = mc.level;
        }
        if (mc.level == null || mc.player == null || radioSignals.isEmpty()) return;

        long now = System.currentTimeMillis();
        if (now < nextRadioResumeCheck) return;
        // The scan runs at most once every 2 seconds, however often tick is called.
        nextRadioResumeCheck = now + 2000;

        for (Map.Entry<BlockPos, RadioSignal> e : radioSignals.entrySet()) {
            BlockPos pos = e.getKey();
            AudioPlayer p = players.get(pos);
            // A healthy player needs no restart.
            if (p != null && p.isHealthy()) {
                radioRetries.remove(pos);
                continue;
            }
            // An unloaded chunk keeps the signal, so the radio can resume once the chunk loads.
            if (!mc.level.isLoaded(pos)) continue; // no chunk → nothing to replay
            if (mc.level.getBlockEntity(pos) == null) { // radio removed/replaced
                // Removing during iteration is allowed on a ConcurrentHashMap.
                forgetRadioSignal(pos);
                continue;
            }
            // Only within 256 blocks.
            if (mc.player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) > 65536.0) {
                // The block centre is used by adding 0.5, and 65536 is 256 squared; a radio 300
                // blocks away gives 90000, so it is skipped and its signal is kept.
                continue;
            }

            long[] rt = radioRetries.computeIfAbsent(pos, k -> new long[]{0, 0});
            // A new entry starts with nextTryAt 0, so the first restart happens right away.
            if (now < rt[0]) continue; // backing off
            rt[1]++;
            // The attempt count is raised first, so attempt 1 shifts by 0 for 10000 ms and attempt
            // 4 gives 80000 ms. Attempt 5 shifts by 4 for 160000 ms, which is capped at 120000,
            // and because the shift is clamped to 4, later attempts neither grow nor overflow.
            rt[0] = now + Math.min(120_000, 10_000L << (int) Math.min(4, rt[1] - 1)); // 10s,20s,40s,80s,120s

            RadioSignal r = e.getValue();
            LOG.info("[TorneZo] Radio at {} {} — restarting broadcast (attempt {})",
                    pos, p == null ? "had no audio on this client" : "stalled or failed", rt[1]);
            // The stalled player still matches the url and start time, so without this stop the
            // same-broadcast check in play would return early and nothing would restart.
            float signal = p == null ? 1f : p.getSignalMultiplier();
            stop(pos); // drop any remaining player
            // The stored start time is replayed, so the restarted stream joins at the current live
            // offset, not at the start of the track; it keeps the stalled one's signal level.
            applyRadioSignal(pos, r.url(), r.startTime(), r.volume(), r.onTrackEnd());
            setSignalMultiplier(pos, signal);
        }
    }
}
