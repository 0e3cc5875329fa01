/*
 * Plays one radio's audio stream on the client through OpenAL, positioned in the world. play()
 * resolves server-stored local tunes, then playResolved loads the URL through one shared
 * lavaplayer manager, which is built once with its sources in priority order. When a track loads,
 * a daemon decode thread pulls stereo frames, mixes them down to mono, optionally filters them and
 * fills a bounded queue. tick(), on the game thread, creates the OpenAL source once enough frames
 * are buffered, recycles processed buffers from that queue, restarts a starved source, eases the
 * signal level and sets position and gain. Failed loads retry on a timer guarded by a generation
 * counter, and health flags let callers detect stalls and check whether the player still serves a
 * marked broadcast.
 */
package tornezo.audio;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.openal.AL10;

import tornezo.client.audio.ModAudioVolume;
import tornezo.client.audio.NativeAudioLibs;
import tornezo.client.audio.YoutubeAudioLibs;
import tornezo.client.audio.YtDlpBinary;
import tornezo.compat.AudioCompat;
import tornezo.network.RadioNetwork;
import tornezo.shadow.sedmelluq.discord.lavaplayer.container.MediaContainerRegistry;
import tornezo.shadow.sedmelluq.discord.lavaplayer.format.StandardAudioDataFormats;
import tornezo.shadow.sedmelluq.discord.lavaplayer.player.AudioLoadResultHandler;
import tornezo.shadow.sedmelluq.discord.lavaplayer.player.AudioPlayerManager;
import tornezo.shadow.sedmelluq.discord.lavaplayer.player.DefaultAudioPlayerManager;
import tornezo.shadow.sedmelluq.discord.lavaplayer.player.event.AudioEventAdapter;
import tornezo.shadow.sedmelluq.discord.lavaplayer.source.AudioSourceManager;
import tornezo.shadow.sedmelluq.discord.lavaplayer.source.AudioSourceManagers;
import tornezo.shadow.sedmelluq.discord.lavaplayer.source.http.HttpAudioSourceManager;
import tornezo.shadow.sedmelluq.discord.lavaplayer.source.soundcloud.SoundCloudAudioSourceManager;
import tornezo.shadow.sedmelluq.discord.lavaplayer.tools.FriendlyException;
import tornezo.shadow.sedmelluq.discord.lavaplayer.track.AudioPlaylist;
import tornezo.shadow.sedmelluq.discord.lavaplayer.track.AudioTrack;
import tornezo.shadow.sedmelluq.discord.lavaplayer.track.AudioTrackEndReason;
import tornezo.shadow.sedmelluq.discord.lavaplayer.track.playback.AudioFrame;

public class AudioPlayer {

	private static final Logger LOG = LogManager.getLogger("TorneZo");
	/**
	 * Rate handed to OpenAL in uploadBuffer; it matches the 48 kHz output format set on the
	 * manager, so a different value would change pitch and speed.
	 */
	private static final int SAMPLE_RATE = 48000;
	/**
	 * Number of OpenAL buffers each source cycles through, and also how many decoded frames tick
	 * waits for before it creates the source.
	 */
	private static final int NUM_BUFFERS = 8;
	/**
	 * Scaled in updateSpatial by the volume (clamped to 0.5–3) and by distanceMultiplier: volume 1
	 * gives 48 blocks, volume 3 gives 144.
	 */
	private static final float BASE_MAX_DISTANCE = 48f;
	/**
	 * Listeners within this many blocks of the source hear it at full distance gain.
	 */
	private static final float REF_DISTANCE = 4f;

	/**
	 * Built lazily by getManager and shared by every radio; it is read and written only inside the
	 * class-synchronized methods.
	 */
	private static AudioPlayerManager MANAGER;
	/**
	 * Sources offered before the manager exists; getManager registers them after the built-in
	 * sources and then empties the list.
	 */
	private static final List<AudioSourceManager> PENDING_EXTRA_SOURCES = new ArrayList<>();

	/** Lets other code add a source; queued until the manager exists. */
	public static synchronized void registerExtraSourceManager(AudioSourceManager sm) {
		if (sm == null) return;
		if (MANAGER != null) {
			try { MANAGER.registerSourceManager(sm);
				LOG.info("[TorneZo] Extra source registered: {}", sm.getClass().getName()); }
			catch (Exception e) { LOG.warn("[TorneZo] Extra source failed: {}", e.getMessage()); }
		} else {
			PENDING_EXTRA_SOURCES.add(sm);
		}
	}

	/**
	 * Registration order sets the lookup order for loadItem: yt-dlp, SoundCloud, the YouTube
	 * libraries, HTTP, local files, then any extra sources. Returns null only when the manager's
	 * constructor itself throws, so callers must check for null.
	 */
	private static synchronized AudioPlayerManager getManager() {
		if (MANAGER == null) {
			try {
				LOG.info("[TorneZo] Initializing AudioPlayerManager...");
				MANAGER = new DefaultAudioPlayerManager();
				// Frames come out as interleaved 16-bit little-endian stereo PCM, which is the
				// layout stereoToMono expects.
				MANAGER.getConfiguration().setOutputFormat(StandardAudioDataFormats.DISCORD_PCM_S16_LE);
				// yt-dlp-backed source, registered first so it is tried first.
				try {
					MANAGER.registerSourceManager(new YtDlpAudioSourceManager(
							MediaContainerRegistry.DEFAULT_REGISTRY));
					// Make sure the yt-dlp binary is present.
					YtDlpBinary.ensureInstalled();
					LOG.info("[TorneZo] StreamCore (yt-dlp) source registered");
				} catch (Throwable e) {
					LOG.warn("[TorneZo] StreamCore source failed: {}", String.valueOf(e));
				}

				// SoundCloud, ahead of the YouTube and HTTP sources.
				try {
					MANAGER.registerSourceManager(SoundCloudAudioSourceManager.createDefault());
					LOG.info("[TorneZo] SoundCloud source registered");
				} catch (Exception e) {
					LOG.warn("[TorneZo] SoundCloud source failed: {}", e.getMessage());
				}

				YoutubeAudioLibs.registerInto(MANAGER);
				MANAGER.registerSourceManager(new HttpAudioSourceManager(
					MediaContainerRegistry.DEFAULT_REGISTRY));
				AudioSourceManagers.registerLocalSource(MANAGER);
				for (AudioSourceManager sm : PENDING_EXTRA_SOURCES) {
					try { MANAGER.registerSourceManager(sm);
						LOG.info("[TorneZo] Extra source registered: {}", sm.getClass().getName()); }
					catch (Exception e) { LOG.warn("[TorneZo] Extra source failed: {}", e.getMessage()); }
				}
				// Later calls to registerExtraSourceManager go straight to MANAGER, so clearing
				// the list keeps any entry from being registered twice.
				PENDING_EXTRA_SOURCES.clear();
				LOG.info("[TorneZo] AudioPlayerManager ready");
			} catch (Exception e) {
				LOG.error("[TorneZo] FATAL: Could not init AudioPlayerManager", e);
			}
		}
		return MANAGER;
	}

	/**
	 * Default sound origin, used at the block's centre when no override position or tracked entity
	 * applies.
	 */
	private final BlockPos pos;
	/**
	 * Replaced on every playResolved and set to null by stop; callbacks compare against it to spot
	 * results that belong to an older load.
	 */
	private tornezo.shadow.sedmelluq.discord.lavaplayer.player.AudioPlayer lavaPlayer;
	private Thread decodeThread;
	private final AtomicBoolean running = new AtomicBoolean(false);
	/**
	 * Holds at most 50 mono frames. put blocks the decode thread while the queue is full, so
	 * decoding stays only about a second ahead of playback with lavaplayer's usual 20 ms frames.
	 */
	private final LinkedBlockingQueue<byte[]> pcmQueue = new LinkedBlockingQueue<>(50);

	/**
	 * -1 means no OpenAL source exists; initAL assigns one and cleanup resets it.
	 */
	private int alSource = -1;
	private int[] alBuffers;
	private boolean alReady = false;
	/**
	 * Remembers the game's pause state from the previous tick, so pausing and resuming act only on
	 * a change.
	 */
	private boolean wasPaused = false;
	private volatile float volume = 1f;
	/**
	 * Eased toward targetSignalMultiplier in tick and multiplied into every gain.
	 */
	private float signalMultiplier = 1f;
	private float targetSignalMultiplier = 1f;
	private static final float SIGNAL_LERP_SPEED = 0.05f;
	/**
	 * -1 means no entity is followed.
	 */
	private int trackedEntityId = -1;
	/** True while the source is relative and centred on the listener
	 * (the tracked entity is the local player, or directional audio is off). */
	private boolean nonSpatial = false;
	/**
	 * When set, it wins over both the tracked entity and the block position, and it also skips
	 * sub-level projection.
	 */
	private volatile Vec3 overridePos = null;
	private volatile boolean repeat = false;
	private String currentUrl = "";
	private boolean rickrollSent = false;
	/** Seek offsets below this are ignored and the track plays from the start. */
	private static final long SYNC_SEEK_MIN_MS = 3000L;
	/**
	 * Replaced by a clone each time repeat restarts the track.
	 */
	private volatile AudioTrack currentTrack;
	private float distanceMultiplier = 1f;
	private Runnable onTrackEndCallback;
	/**
	 * Ensures onTrackEndCallback runs at most once per track; it is reset whenever a new track or
	 * repeat clone starts.
	 */
	private volatile boolean trackEndReported = false;
	/**
	 * Set by the lavaplayer listener and consumed by the decode thread, which clears it after
	 * acting on it.
	 */
	private volatile boolean trackFinished = false;
	/**
	 * True once the decoder has handled the end of the track; tick uses it to start a short tail
	 * and to tell a real end from starvation.
	 */
	private volatile boolean noMoreFrames = false;
	/** A source only counts as "ended" after it has actually begun playing. */
	private volatile boolean startedPlaying = false;
	/** Old-radio effect DSP; null while the effect is off. */
	private volatile OldRadioFilter oldRadioFilter = null;
	/** Verbose audio state debug, logged at most once every two seconds. */
	public static volatile boolean DEBUG_AUDIO = false;
	private long lastDbg = 0;

	/**
	 * Called every tick from updateSpatial; the two-second throttle and the flag check come before
	 * any OpenAL query, so it costs almost nothing when off.
	 */
	private void debugLog(String branch, float gain) {
		if (!DEBUG_AUDIO) return;
		long now = System.currentTimeMillis();
		if (now - lastDbg < 2000) return;
		lastDbg = now;
		var mc = Minecraft.getInstance();
		int state = alSource != -1 ? AL10.alGetSourcei(alSource, AL10.AL_SOURCE_STATE) : -1;
		boolean lavaPlaying = lavaPlayer != null && lavaPlayer.getPlayingTrack() != null;
		String dim = mc.level != null ? mc.level.dimension().location().toString() : "null";
		LogManager.getLogger("TorneZo").info(
				"[AUDIODBG] {} dim={} url={} gain={} vol={} sig={} mod={} trackedId={} playerId={} nonSpatial={} override={} alState={} lavaPlaying={} oldRadio={}",
				branch, dim, currentUrl, String.format("%.3f", gain),
				String.format("%.2f", volume), String.format("%.2f", signalMultiplier),
				String.format("%.2f", ModAudioVolume.get()),
				trackedEntityId, mc.player != null ? mc.player.getId() : -1, nonSpatial,
				overridePos, state, lavaPlaying, oldRadioFilter != null);
	}

	/**
	 * No audio resources are created here; the decoder starts on a successful load and the OpenAL
	 * source starts in tick.
	 */
	public AudioPlayer(BlockPos pos) {
		this.pos = pos;
	}

	public void setTrackedEntity(int entityId) {
		this.trackedEntityId = entityId;
	}

	public void setOverridePos(Vec3 worldPos) {
		this.overridePos = worldPos;
	}

	public void play(String url) {
		// Starts from the beginning, because a zero offset is below SYNC_SEEK_MIN_MS.
		play(url, 0L);
	}

	public void setRepeat(boolean r) { this.repeat = r; }

	public boolean isRepeat() { return repeat; }

	public void setDistanceMultiplier(float m) { this.distanceMultiplier = m; }

	public void setOnTrackEndCallback(Runnable cb) { this.onTrackEndCallback = cb; }
	/**
	 * A fresh filter is made on each enable, so no filter state carries over; the decode thread
	 * reads the field once per frame.
	 */
	public void setOldRadioEffect(boolean on) { this.oldRadioFilter = on ? new OldRadioFilter() : null; }

	/** Off-thread timer for the delayed load retries. */
	private static final ScheduledExecutorService RETRY_EXEC =
			Executors.newSingleThreadScheduledExecutor(r -> {
				Thread t = new Thread(r, "TorneZo-Retry");
				t.setDaemon(true);
				return t;
			});
	/** Bumped on stop()/re-play so a pending retry aborts after you retune. */
	private volatile int loadGen = 0;
	/**
	 * Reset to MAX_LOAD_RETRIES by play; decremented only by retryOrFail.
	 */
	private volatile int retriesLeft;

	/**
	 * Retries a failed load after a delay, dropping yt-dlp's cached result for
	 * the URL first; shows the failure message once no retries are left.
	 */
	private void retryOrFail(String url, long seekMs, String failKey, int g) {
		if (loadGen != g) return; // stopped / re-played since the load began
		if (retriesLeft > 0) {
			retriesLeft--;
			YtDlpBinary.invalidate(url);
			LOG.warn("[TorneZo] Load failed — retrying in {}ms ({} left): {}",
					RETRY_DELAY_MS, retriesLeft, url);
			RETRY_EXEC.schedule(() -> {
				if (loadGen != g) return; // stopped / re-played since — abort
				Minecraft.getInstance().execute(() -> {
					if (loadGen == g) playResolved(url, seekMs);
				});
			}, RETRY_DELAY_MS, TimeUnit.MILLISECONDS);
			return;
		}
		// Clearing active makes isLoading and isHealthy report the failure to callers.
		active = false;
		showLoadFailure(failKey);
	}

	public void play(String url, long seekMs) {
		// stop ends the previous decode thread and bumps loadGen, so its pending retries and late
		// load results are ignored.
		stop();
		retriesLeft = MAX_LOAD_RETRIES; // fresh budget per (re)play
		currentUrl = url;
		LOG.info("[TorneZo] play({}) at {} seek={}ms", url, pos, seekMs);
		active = true;
		// lastFrameAt is zeroed so isHealthy measures stalls from this request until the first
		// frame arrives.
		playRequestedAt = System.currentTimeMillis();
		lastFrameAt = 0;
		skippedPastEnd = false;
		userPaused = false;
		// First time this session the rickroll video plays, tell the server.
		if (!rickrollSent && url != null && url.contains("dQw4w9WgXcQ")) {
			rickrollSent = true;
			PacketDistributor
					.sendToServer(RadioNetwork.C2SRickrolled.INSTANCE);
		}
		// Local tunes are stored on the server: play the local copy if there is
		// one, otherwise request the file and play it once it arrives.
		if (url.startsWith("tornezo_local:")) {
			String storedName = url.substring("tornezo_local:".length());
			// A null result means there is no local copy yet, so the file is fetched from the
			// server below.
			String resolved = AudioFileStorage.resolveLocalUrl(url);
			if (resolved != null) {
				playResolved(resolved, seekMs);
			} else {
				LOG.info("[TorneZo] Requesting file from server: {}", storedName);
				// The success callback plays the received path with the same seek offset; the
				// failure callback marks the player inactive and shows the missing-file message. Both
				// are dropped once a stop or a new play has bumped loadGen.
				int g = loadGen;
				AudioFileStorage.requestFile(storedName,
						path -> { if (loadGen == g) playResolved(path, seekMs); },
						() -> {
							if (loadGen != g) return;
							active = false;
							showLoadFailure("message.glaidens_radio_mod.audio_file_missing");
						});
				PacketDistributor.sendToServer(
						new RadioNetwork.C2SAudioFileRequest(storedName));
			}
			return;
		}
		playResolved(url, seekMs);
	}

	/**
	 * Also the target of delayed retries and of the local-file callback, so it replaces any
	 * existing lavaplayer instance. It stops early, with a message, when the native audio
	 * libraries are absent.
	 */
	private void playResolved(String url, long seekMs) {
		if (!NativeAudioLibs.isInstalled()) {
			active = false;
			showLoadFailure("message.glaidens_radio_mod.audio_libs_missing");
			return;
		}
		var mgr = getManager();
		if (mgr == null) return;
		if (lavaPlayer != null) { lavaPlayer.destroy(); lavaPlayer = null; }
		lavaPlayer = mgr.createPlayer();
		int g = loadGen;

		// Track end detection
		lavaPlayer.addListener(new AudioEventAdapter() {
			@Override
			public void onTrackEnd(tornezo.shadow.sedmelluq.discord.lavaplayer.player.AudioPlayer player, AudioTrack track, AudioTrackEndReason endReason) {
				// Only a finished track counts as ended; a load failure
				// during playback is logged but does not advance.
				if (endReason == AudioTrackEndReason.FINISHED) {
					LOG.info("[TorneZo] Track ended (event): {}", track.getInfo().title);
					trackFinished = true;
				} else if (endReason == AudioTrackEndReason.LOAD_FAILED) {
					LOG.warn("[TorneZo] Track load failed mid-playback, not advancing: {}", track.getInfo().title);
				}
			}
		});

		// loadItem completes asynchronously on the manager's threads, which is why each callback
		// copies lavaPlayer into p and gives up if it is null or a later play has bumped loadGen.
		mgr.loadItem(url, new AudioLoadResultHandler() {
			@Override
			public void trackLoaded(AudioTrack track) {
				var p = lavaPlayer;
				if (p == null || loadGen != g) return;
				LOG.info("[TorneZo] Track loaded: {}", track.getInfo().title);
				if (YoutubeAudioLibs.isYoutubeUrl(url)) YoutubeAudioLibs.clearSignatureBroken();
				// Joined after the track is already over: report the end on
				// the client thread instead of playing anything.
				if (!repeat && track.getDuration() != Long.MAX_VALUE && seekMs >= track.getDuration()) {
					active = false;
					skippedPastEnd = true; // song is over — don't probe-retry it
					Minecraft.getInstance().execute(() -> {
						var cb = onTrackEndCallback;
						// Comparing p with lavaPlayer drops the report if another play has
						// replaced the player since the load began.
						if (cb != null && p == lavaPlayer) {
							LOG.info("[TorneZo] Joined after the track ended (seek {}ms ≥ {}ms) — reporting end",
									seekMs, track.getDuration());
							try { cb.run(); } catch (Exception ignored) {}
						}
					});
					return;
				}
				// Join only jumps position for big offsets (see SYNC_SEEK_MIN_MS).
				if (seekMs >= SYNC_SEEK_MIN_MS && track.getDuration() != Long.MAX_VALUE) {
					try { track.setPosition(Math.min(seekMs, track.getDuration())); }
					catch (Throwable t) {
						// Not every stream can seek; play from the start instead.
						LOG.warn("[TorneZo] seek to {}ms failed, playing from start: {}",
								seekMs, t.toString());
					}
				}
				// Set before playTrack so the decode thread can clone this track if repeat is on
				// when it ends.
				currentTrack = track;
				trackEndReported = false;
				p.playTrack(track);
				// Setting running here is what turns isLoading into isPlaying.
				startDecoder();
			}

			@Override
			public void playlistLoaded(AudioPlaylist playlist) {
				var p = lavaPlayer;
				if (p == null || loadGen != g) return;
				if (YoutubeAudioLibs.isYoutubeUrl(url)) YoutubeAudioLibs.clearSignatureBroken();
				if (!playlist.getTracks().isEmpty()) {
					AudioTrack track = playlist.getTracks().get(0);
					if (seekMs >= SYNC_SEEK_MIN_MS && track.getDuration() != Long.MAX_VALUE) {
						try { track.setPosition(Math.min(seekMs, track.getDuration())); }
						catch (Throwable t) {
							LOG.warn("[TorneZo] seek to {}ms failed, playing from start: {}",
									seekMs, t.toString());
						}
					}
					currentTrack = track;
					trackEndReported = false;
					p.playTrack(track);
					startDecoder();
				}
			}

			@Override
			public void noMatches() {
				LOG.warn("[TorneZo] No matches: {}", url);
				// No match still goes through the retry budget before the not-found message is
				// shown.
				retryOrFail(url, seekMs, "message.glaidens_radio_mod.track_not_found", g);
			}

			@Override
			public void loadFailed(FriendlyException e) {
				LOG.error("[TorneZo] Load failed: {}", e.getMessage());
				// Flagged before retrying so the YouTube library state is updated even when a
				// retry follows.
				flagYoutubeIfSigBreak(url, e);
				retryOrFail(url, seekMs, "message.glaidens_radio_mod.track_load_failed", g);
			}
		});
	}

	/** Exception wording that points to a broken YouTube signature/cipher
	 *  handling rather than a problem with one track. */
	private static final String[] YT_SIG_BREAK_KEYWORDS = {
			"signature", "cipher", "decipher", "sig function",
			"player script", "nsig", "n parameter", "must find", "base.js"
	};

	/**
	 * Joins the messages of at most six exceptions in the cause chain, lowercased, and marks the
	 * signature broken on the first keyword substring found. Example: a cause reading "Failed to
	 * decipher signature" matches. A later successful YouTube load clears the mark in trackLoaded
	 * or playlistLoaded.
	 */
	private static void flagYoutubeIfSigBreak(String url, FriendlyException e) {
		if (!YoutubeAudioLibs.isYoutubeUrl(url)) return;
		StringBuilder sb = new StringBuilder();
		// Collect the messages of the first few causes in the chain.
		Throwable t = e;
		for (int i = 0; t != null && i < 6; i++, t = t.getCause()) {
			if (t.getMessage() != null) sb.append(t.getMessage()).append(' ');
		}
		String msg = sb.toString().toLowerCase();
		for (String kw : YT_SIG_BREAK_KEYWORDS) {
			if (msg.contains(kw)) {
				YoutubeAudioLibs.markSignatureBroken();
				return;
			}
		}
	}

	private static final long RETRY_DELAY_MS = 5_000L;
	private static final int MAX_LOAD_RETRIES = 2;
	/**
	 * Static, so one failure message is shown every 15 s at most, across all radios together.
	 */
	private static volatile long lastFailureMsg = 0;
	private static void showLoadFailure(String translationKey) {
		long now = System.currentTimeMillis();
		if (now - lastFailureMsg < 15_000L) return; // throttle spam across many radios
		lastFailureMsg = now;
		var mc = Minecraft.getInstance();
		// The message is posted to the client thread and shown on the action bar, because load
		// callbacks arrive on other threads.
		mc.execute(() -> {
			if (mc.player != null)
				mc.player.displayClientMessage(Component.translatable(translationKey), true);
		});
	}

	/**
	 * The per-track flags are reset before the thread starts, so it never acts on an end left over
	 * from a previous track.
	 */
	private void startDecoder() {
		running.set(true);
		trackFinished = false;
		noMoreFrames = false;
		startedPlaying = false;
		decodeThread = new Thread(() -> {
			try {
				boolean ended = false;
				while (running.get()) {
					// Waits up to 20 ms for a frame; null means either nothing is ready yet or the
					// track has ended.
					AudioFrame frame = lavaPlayer != null ? lavaPlayer.provide(20, TimeUnit.MILLISECONDS) : null;
					if (frame != null) {
						byte[] mono = stereoToMono(frame.getData());
						// Run the samples through the old-radio filter when it's on.
						var filter = oldRadioFilter;
						if (filter != null) filter.processMono16(mono);
						// Blocks while the queue is full; stop's interrupt breaks this wait
						// through InterruptedException.
						pcmQueue.put(mono);
						lastFrameAt = System.currentTimeMillis(); // frames flowing → not stalled
						ended = false;
						noMoreFrames = false; // got audio, not at end anymore
					} else if (trackFinished || ended) {
						if (trackFinished) {
							trackFinished = false;
							// A repeat plays a clone because lavaplayer will not replay a track
							// instance that has finished.
							if (currentTrack != null && repeat) {
								var clone = currentTrack.makeClone();
								currentTrack = clone;
								trackEndReported = false;
								noMoreFrames = false;
								lavaPlayer.playTrack(clone);
								LOG.info("[TorneZo] Repeating track: {}", clone.getInfo().title);
								continue;
							}
							// The callback runs on this decode thread, not the client thread,
							// unlike the joined-too-late case in trackLoaded.
							if (currentTrack != null && !trackEndReported) {
								if (onTrackEndCallback != null) {
									trackEndReported = true;
									try { onTrackEndCallback.run(); } catch (Exception ignored) {}
								}
							}
							// ended stays true after the end, so the branch below can still
							// restart the track if repeat is switched on later.
							ended = true;
							noMoreFrames = true;
						}
						if (ended && repeat && currentTrack != null) {
							var clone = currentTrack.makeClone();
							currentTrack = clone;
							trackEndReported = false;
							noMoreFrames = false;
							lavaPlayer.playTrack(clone);
							ended = false;
							LOG.info("[TorneZo] Repeating track (late): {}", clone.getInfo().title);
							continue;
						}
						// Idles at 50 ms after the end and at 10 ms while waiting for the next
						// frame.
						Thread.sleep(50);
					} else {
						Thread.sleep(10);
					}
				}
			} catch (InterruptedException e) {
				// Restores the interrupt flag; the loop has already been left, so the thread ends.
				Thread.currentThread().interrupt();
			} catch (Exception e) {
				LOG.error("[TorneZo] Decode error", e);
			}
		}, "TorneZo-Decode");
		decodeThread.setDaemon(true);
		decodeThread.start();
	}

	/**
	 * Must run on the thread that owns the OpenAL context, once per client tick. It does nothing
	 * until the decoder has started.
	 */
	public void tick() {
		if (!running.get()) return;

		Minecraft mc = Minecraft.getInstance();
		boolean isPaused = mc.isPaused();

		if (isPaused && !wasPaused) {
			if (lavaPlayer != null) lavaPlayer.setPaused(true);
			if (alSource != -1) AL10.alSourcePause(alSource);
			wasPaused = true;
			return;
		}
		if (!isPaused && wasPaused) {
			if (lavaPlayer != null && !userPaused) lavaPlayer.setPaused(false);
			if (alSource != -1 && !userPaused) AL10.alSourcePlay(alSource);
			wasPaused = false;
		}
        // The game pause and the user pause both freeze buffer handling, the signal easing and
        // spatial updates.
        if (isPaused || userPaused) { return; }

		if (!alReady) {
			// Waits for NUM_BUFFERS frames before creating the source. If the decoder has already
			// run out, a shorter tail starts anyway, unless nothing at all is queued.
			if (pcmQueue.size() < NUM_BUFFERS && !noMoreFrames) { return; }
			if (pcmQueue.isEmpty()) { return; }
			initAL();
			alReady = true;
		}

		// Each processed buffer is unqueued and refilled from pcmQueue. One unqueued while the
		// queue is empty is not requeued here, and is refilled only by the queued == 0 pass below.
		int processed = AL10.alGetSourcei(alSource, AL10.AL_BUFFERS_PROCESSED);
		while (processed-- > 0) {
			int buf = AL10.alSourceUnqueueBuffers(alSource);
			byte[] mono = pcmQueue.poll();
			if (mono != null) { uploadBuffer(buf, mono); AL10.alSourceQueueBuffers(alSource, buf); }
		}

		int queued = AL10.alGetSourcei(alSource, AL10.AL_BUFFERS_QUEUED);
		// Refills every buffer after a starve or a seek has left the source with nothing queued.
		if (queued == 0 && !pcmQueue.isEmpty()) {
			for (int buf : alBuffers) {
				byte[] mono = pcmQueue.poll();
				if (mono != null) { uploadBuffer(buf, mono); AL10.alSourceQueueBuffers(alSource, buf); }
			}
		}

		int state = AL10.alGetSourcei(alSource, AL10.AL_SOURCE_STATE);
		if (state == AL10.AL_PLAYING) {
			startedPlaying = true;
		} else {
			// Restart a stopped source unless the track has really played
			// out; a queue that is empty only between uploads is not an end.
			boolean fullyPlayedOut = startedPlaying && noMoreFrames && pcmQueue.isEmpty();
			if (fullyPlayedOut) loudness01 = 0f; // nothing sounds any more
			int q = AL10.alGetSourcei(alSource, AL10.AL_BUFFERS_QUEUED);
			if (!fullyPlayedOut && (q > 0 || !pcmQueue.isEmpty())) {
				AL10.alSourcePlay(alSource);
				startedPlaying = true;
			}
		}

		// Moves 5% of the remaining gap each tick and snaps once within 0.001. Example: going from
		// 1.0 toward 0.45, the first tick gives 0.9725.
		if (Math.abs(signalMultiplier - targetSignalMultiplier) > 0.001f) {
			signalMultiplier += (targetSignalMultiplier - signalMultiplier) * SIGNAL_LERP_SPEED;
			if (Math.abs(signalMultiplier - targetSignalMultiplier) < 0.001f)
				signalMultiplier = targetSignalMultiplier;
		}

		updateSpatial();
	}

	/**
	 * Picks the origin (override position, else the tracked entity's eye, else the block centre)
	 * and computes the gain itself. initAL sets rolloff to zero, so OpenAL adds no attenuation of
	 * its own.
	 */
	private void updateSpatial() {
		if (alSource == -1) return;
		Minecraft mc = Minecraft.getInstance();
		if (mc.player == null) return;

		// The tracked entity is the local player → play non-spatially,
		// centred on the listener, with no distance falloff.
		if (overridePos == null && trackedEntityId >= 0
				&& trackedEntityId == mc.player.getId()) {
			if (!nonSpatial) {
				AL10.alSourcei(alSource, AL10.AL_SOURCE_RELATIVE, AL10.AL_TRUE);
				AL10.alSource3f(alSource, AL10.AL_POSITION, 0f, 0f, 0f);
				// Drop the sound-physics handling for the now-relative source.
				SoundPhysicsCompat.removeSource(alSource);
				this.nonSpatial = true;
			}
			// No distance falloff applies here; only volume, signal and the mod's volume setting.
			float inHeadGain = boostedVolume(volume) * signalMultiplier * ModAudioVolume.get();
			AL10.alSourcef(alSource, AL10.AL_GAIN, inHeadGain);
			debugLog("INHEAD", inHeadGain);
			return;
		}

		Vec3 ov = overridePos;
		float sx, sy, sz;
		if (ov != null) {
			sx = (float) ov.x; sy = (float) ov.y; sz = (float) ov.z;
		} else if (trackedEntityId >= 0 && mc.level != null) {
			// Follow the tracked entity's current position; silent if it isn't loaded.
			Entity entity = mc.level.getEntity(trackedEntityId);
			// An entity that is not loaded mutes the source but keeps its last OpenAL position.
			if (entity == null) {
				AL10.alSourcef(alSource, AL10.AL_GAIN, 0f);
				return;
			}
			sx = (float) entity.getX();
			sy = (float) entity.getEyeY();
			sz = (float) entity.getZ();
		} else {
			sx = pos.getX() + 0.5f; sy = pos.getY() + 0.5f; sz = pos.getZ() + 0.5f;
		}

		// Let the compat layer move a source inside a sub-level out to its
		// world position; it returns the same Vec3 when nothing changes.
		if (mc.level != null && ov == null) {
			Vec3 src = new Vec3(sx, sy, sz);
			Vec3 projected = AudioCompat.projectOutOfSubLevel(mc.level, src);
			// Compared by reference, since the compat call returns the same instance when nothing
			// moves.
			if (projected != src) {
				sx = (float) projected.x; sy = (float) projected.y; sz = (float) projected.z;
			}
		}

		if (!directionalAudioEnabled()) {
			// Directional audio off → play centred on the listener (no panning).
			if (!nonSpatial) {
				AL10.alSourcei(alSource, AL10.AL_SOURCE_RELATIVE, AL10.AL_TRUE);
				AL10.alSource3f(alSource, AL10.AL_POSITION, 0f, 0f, 0f);
				SoundPhysicsCompat.removeSource(alSource);
				nonSpatial = true;
			}
			// The sound-physics layer is still given the world position while OpenAL plays the
			// source relative to the listener.
			SoundPhysicsCompat.processSource(alSource, sx, sy, sz);
		} else {
			// Switching back to world coordinates once directional audio is enabled again.
			if (nonSpatial) { AL10.alSourcei(alSource, AL10.AL_SOURCE_RELATIVE, AL10.AL_FALSE); nonSpatial = false; }
			AL10.alSource3f(alSource, AL10.AL_POSITION, sx, sy, sz);
			SoundPhysicsCompat.processSource(alSource, sx, sy, sz);
		}

		// Distance falloff: full gain up to REF_DISTANCE, cosine fade to zero at maxDist.
		Vec3 ear = mc.player.getEyePosition(1.0f);
		double dx = sx - ear.x, dy = sy - ear.y, dz = sz - ear.z;
		double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
		// Example: volume 1 and multiplier 1 give 48 blocks; volume 0.2 is clamped to 0.5, giving
		// 24.
		float maxDist = BASE_MAX_DISTANCE * Math.max(0.5f, Math.min(volume, 3.0f)) * distanceMultiplier;
		float distGain;
		if (dist <= REF_DISTANCE) distGain = 1.0f;
		else if (dist >= maxDist) distGain = 0.0f;
		else {
			// Example: at 26 blocks with maxDist 48, t = 22 / 44 = 0.5, and cos(π/2) = 0 gives a
			// distance gain of 0.5.
			float t = (float)((dist - REF_DISTANCE) / (maxDist - REF_DISTANCE));
			distGain = (float)((Math.cos(t * Math.PI) + 1.0) * 0.5);
		}
		float posGain = distGain * boostedVolume(volume) * signalMultiplier * ModAudioVolume.get();
		AL10.alSourcef(alSource, AL10.AL_GAIN, posGain);
		debugLog("POS dist=" + String.format("%.1f", dist), posGain);
	}

	/** Volume up to 1.0 maps straight to gain; above that the excess counts
	 *  double, so the maximum volume of 3.0 gives a gain of 5.0. */
	private static float boostedVolume(float v) {
		// Example: a volume of 2.0 gives a gain of 3.0.
		return v <= 1.0f ? v : 1.0f + (v - 1.0f) * 2.0f;
	}

	/** The game's "Directional Audio" option; treated as on if it can't be read. */
	private static boolean directionalAudioEnabled() {
		try {
			return Minecraft.getInstance().options.directionalAudio().get();
		} catch (Throwable t) {
			return true; // default on
		}
	}

	/**
	 * Places the source at the block centre only when no entity is tracked; updateSpatial
	 * overwrites the position on the same tick. AL_MAX_GAIN is raised to 6 so boosted gains above
	 * 1 are not clamped at 1.
	 */
	private void initAL() {
		alSource = AL10.alGenSources();
		AL10.alSourcei(alSource, AL10.AL_SOURCE_RELATIVE, AL10.AL_FALSE);
		if (trackedEntityId < 0)
			AL10.alSource3f(alSource, AL10.AL_POSITION, pos.getX() + 0.5f, pos.getY() + 0.5f, pos.getZ() + 0.5f);
		AL10.alSourcef(alSource, AL10.AL_ROLLOFF_FACTOR, 0f);
		AL10.alSourcef(alSource, AL10.AL_MAX_GAIN, 6.0f);
		alBuffers = new int[NUM_BUFFERS];
		AL10.alGenBuffers(alBuffers);
		// Preloads up to eight frames; a missing frame leaves its buffer unqueued until the refill
		// passes in tick.
		for (int buf : alBuffers) {
			byte[] mono = pcmQueue.poll();
			if (mono != null) { uploadBuffer(buf, mono); AL10.alSourceQueueBuffers(alSource, buf); }
		}
		AL10.alSourcePlay(alSource);
		LOG.info("[TorneZo] OpenAL source created at {}", pos);
	}

	/**
	 * Frees the OpenAL source and buffers, which stop does not do; it must run on the thread that
	 * owns the OpenAL context. Buffers are unqueued before deletion because OpenAL refuses to
	 * delete buffers still attached to a source.
	 */
	public void cleanup() {
		if (alSource != -1) {
			SoundPhysicsCompat.removeSource(alSource);
			AL10.alSourceStop(alSource);
			int q = AL10.alGetSourcei(alSource, AL10.AL_BUFFERS_QUEUED);
			for (int i = 0; i < q; i++) AL10.alSourceUnqueueBuffers(alSource);
			AL10.alDeleteSources(alSource); alSource = -1;
		}
		if (alBuffers != null) { AL10.alDeleteBuffers(alBuffers); alBuffers = null; }
		alReady = false;
	}

	/**
	 * Does not touch OpenAL; callers release the source with cleanup. Bumping loadGen cancels
	 * pending retries, and the interrupt frees a decode thread blocked in put or sleep.
	 */
	public void stop() {
		active = false; loadGen++;
		running.set(false);
		if (decodeThread != null) { decodeThread.interrupt(); decodeThread = null; }
		if (lavaPlayer != null) { lavaPlayer.destroy(); lavaPlayer = null; }
		pcmQueue.clear();
	}

	/**
	 * Checked by tick; unlike wasPaused it is not cleared when the game resumes, only by a new play.
	 */
	private boolean userPaused = false;

	/**
	 * Ignored until decoding has started.
	 */
	public void pause() {
		if (!running.get()) return;
		userPaused = true;
		if (lavaPlayer != null) lavaPlayer.setPaused(true);
		if (alSource != -1) AL10.alSourcePause(alSource);
	}

	public void resume() {
		if (!running.get()) return;
		userPaused = false;
		if (lavaPlayer != null) lavaPlayer.setPaused(false);
		if (alSource != -1) AL10.alSourcePlay(alSource);
	}

	public boolean isPaused() { return userPaused; }

	/**
	 * Clamped to 0–3, the range that boostedVolume and the maxDist scaling assume.
	 */
	public void setVolume(float v) { this.volume = Math.max(0f, Math.min(3f, v)); }

	public float getVolume() { return volume; }

	/**
	 * Clamped to 0.45–1; tick eases signalMultiplier toward this value rather than jumping.
	 */
	public void setSignalMultiplier(float m) { targetSignalMultiplier = Math.max(0.45f, Math.min(1.0f, m)); }

	public float getSignalMultiplier() { return targetSignalMultiplier; }

	public long getTrackPosition() {
		if (lavaPlayer != null && lavaPlayer.getPlayingTrack() != null)
			return lavaPlayer.getPlayingTrack().getPosition();
		return 0;
	}

	public long getTrackDuration() {
		if (lavaPlayer != null && lavaPlayer.getPlayingTrack() != null)
			return lavaPlayer.getPlayingTrack().getDuration();
		return 0;
	}

	/**
	 * Flushes both the decoded queue and the OpenAL buffers so old audio does not play after the
	 * jump. tick's queued == 0 refill and its restart branch resume playback once new frames
	 * arrive.
	 */
	public void seek(long ms) {
		if (lavaPlayer != null && lavaPlayer.getPlayingTrack() != null) {
			lavaPlayer.getPlayingTrack().setPosition(ms);
			pcmQueue.clear();
			if (alSource != -1) {
				AL10.alSourceStop(alSource);
				int q = AL10.alGetSourcei(alSource, AL10.AL_BUFFERS_QUEUED);
				for (int i = 0; i < q; i++) AL10.alSourceUnqueueBuffers(alSource);
			}
		}
	}

	/**
	 * Stays true after the track ends, until stop.
	 */
	public boolean isPlaying() { return running.get(); }

	/**
	 * Playback was requested but decoding hasn't started yet. Set by
	 * {@link #play} and cleared by {@link #stop}; becomes
	 * {@link #isPlaying} once decode starts.
	 */
	public boolean isLoading() { return active && !running.get(); }

	/**
	 * Set by play and cleared by stop, by final load failures and by the joined-after-end case.
	 */
	private volatile boolean active = false;
	/** System.currentTimeMillis of the last play() — bounds the loading window. */
	private volatile long playRequestedAt = 0;
	/** System.currentTimeMillis of the last decoded audio frame → drives stall detection. */
	private volatile long lastFrameAt = 0;
	/** Set when the loaded track was already over at the requested seek — the
	 *  intended end, not a failure, so the player still counts as healthy. */
	private volatile boolean skippedPastEnd = false;
	/** No decoded frame for this long → stalled. */
	private static final long STALL_MS = 10_000L;
	/** Upper bound on "still resolving" — past this the load is stuck. */
	private static final long STUCK_LOAD_MS = 130_000L;

	public boolean isActive() { return active; }

	/**
	 * Checks run in order: a skipped past-end song, inactive, user paused, still resolving
	 * (limited to 130 s), ended, then frame freshness. Example: decoding, with the last frame 12 s
	 * ago, is unhealthy.
	 */
	public boolean isHealthy() {
		if (skippedPastEnd) return true; // song already over — intended, never probe
		if (!active) return false;
		if (userPaused) return true;
		long now = System.currentTimeMillis();
		if (!running.get()) return now - playRequestedAt < STUCK_LOAD_MS; // resolving = fine
		if (noMoreFrames) return true; // song genuinely ended — intended gap, never a fault
		// Measured from the last frame, or from play() before the first one arrives.
		long ref = lastFrameAt > 0 ? lastFrameAt : playRequestedAt;
		return now - ref < STALL_MS;
	}

	/** The broadcast (URL + start time) this player was last marked with. */
	private volatile String broadcastUrl = null;
	/**
	 * While broadcastUrl is null, isSameBroadcast is always false, whatever start time is passed.
	 */
	private volatile long broadcastStart = Long.MIN_VALUE;

	/** Tag this player with the broadcast it's serving — see {@link #isSameBroadcast}. */
	public void markBroadcast(String url, long startTime) {
		this.broadcastUrl = url;
		this.broadcastStart = startTime;
	}

	/**
	 * True when this player was marked with exactly this broadcast (same URL
	 * and start time) and is still healthy.
	 */
	public boolean isSameBroadcast(String url, long startTime) {
		return startTime == broadcastStart && url != null
			&& url.equals(broadcastUrl) && isHealthy();
	}

	// ---------------------------------------------------------------------
	// Loudness — audio level of the most recently uploaded PCM.
	// ---------------------------------------------------------------------

	/** 0.0 – 1.0 loudness of the most recently uploaded PCM frame, written
	 *  by {@link #uploadBuffer}. */
	private volatile float loudness01 = 0f;

	/** Current loudness of this radio's audio, 0 (silence) … 1 (full). */
	public float getLoudness01() { return loudness01; }

	/** RMS level that maps to full loudness. */
	private static final float RMS_FULL_SCALE = 9000f;
	/** Exponent applied to the normalised level; > 1 pushes quiet parts lower. */
	private static final double LOUDNESS_CURVE = 1.1;

	/** Loudness of one mono 16-bit little-endian PCM frame, 0–1. RMS → normalise
	 *  → gamma curve. */
	private static float computeLoudness01(byte[] mono) {
		// Fewer than two bytes yield silence; an odd trailing byte is ignored, and n counts whole
		// samples.
		if (mono == null || mono.length < 2) return 0f;
		long sum = 0;
		int n = mono.length / 2;
		for (int i = 0; i + 1 < mono.length; i += 2) {
			// The low byte is masked to unsigned, and the high byte keeps the sign once cast to
			// short.
			int s = (short) (mono[i] & 0xFF | mono[i + 1] << 8);
			sum += (long) s * s;
		}
		double rms = Math.sqrt((double) sum / n);
		double norm = Math.max(0.0, Math.min(1.0, rms / RMS_FULL_SCALE));
		return (float) Math.pow(norm, LOUDNESS_CURVE);
	}

	/**
	 * Reads 4-byte left/right frames and writes their average as one 16-bit little-endian sample;
	 * a trailing partial frame is dropped. Example: left 1000 and right -200 give 400.
	 */
	private byte[] stereoToMono(byte[] stereo) {
		byte[] mono = new byte[stereo.length / 2];
		int i = 0, j = 0;
		while (i + 3 < stereo.length) {
			short left  = (short)(stereo[i]   & 0xFF | stereo[i+1] << 8);
			short right = (short)(stereo[i+2] & 0xFF | stereo[i+3] << 8);
			// The sum is done in int, so two large samples cannot overflow before halving.
			short mixed = (short)((left + right) / 2);
			mono[j] = (byte)(mixed & 0xFF);
			mono[j+1] = (byte)(mixed >> 8);
			i += 4; j += 2;
		}
		return mono;
	}

	private void uploadBuffer(int buffer, byte[] mono) {
		// LWJGL's OpenAL bindings take a direct buffer; flip readies it for reading from the
		// start.
		ByteBuffer data = ByteBuffer.allocateDirect(mono.length).order(ByteOrder.nativeOrder());
		data.put(mono).flip();
		AL10.alBufferData(buffer, AL10.AL_FORMAT_MONO16, data, SAMPLE_RATE);
		loudness01 = computeLoudness01(mono);
	}

}
