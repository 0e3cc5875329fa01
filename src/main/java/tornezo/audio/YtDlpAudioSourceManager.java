/*
 * Loads audio items by having the bundled yt-dlp binary resolve the identifier, then passing the
 * result to a stock local-file or HTTP source manager. When yt-dlp reports a local path, that file
 * goes through the local manager, and if it loads as a LocalAudioTrack with a positive duration,
 * it is rewrapped in FixedDurationLocalTrack. Otherwise the direct URL goes through the HTTP
 * manager. Track encoding, decoding and shutdown are handled by the HTTP manager alone.
 */
package tornezo.audio;

import com.mojang.logging.LogUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.slf4j.Logger;

import tornezo.client.audio.YtDlpBinary;
import tornezo.shadow.sedmelluq.discord.lavaplayer.container.MediaContainerRegistry;
import tornezo.shadow.sedmelluq.discord.lavaplayer.player.AudioPlayerManager;
import tornezo.shadow.sedmelluq.discord.lavaplayer.source.AudioSourceManager;
import tornezo.shadow.sedmelluq.discord.lavaplayer.source.http.HttpAudioSourceManager;
import tornezo.shadow.sedmelluq.discord.lavaplayer.source.local.LocalAudioSourceManager;
import tornezo.shadow.sedmelluq.discord.lavaplayer.source.local.LocalAudioTrack;
import tornezo.shadow.sedmelluq.discord.lavaplayer.track.AudioItem;
import tornezo.shadow.sedmelluq.discord.lavaplayer.track.AudioReference;
import tornezo.shadow.sedmelluq.discord.lavaplayer.track.AudioTrack;
import tornezo.shadow.sedmelluq.discord.lavaplayer.track.AudioTrackInfo;

/**
 * AudioSourceManager that resolves a query/page URL via the bundled yt-dlp binary,
 * then delegates playback to stock HttpAudioSourceManager (or LocalAudioSourceManager).
 */
public final class YtDlpAudioSourceManager implements AudioSourceManager {
    private static final Logger LOG = LogUtils.getLogger();

    private final HttpAudioSourceManager http;
    private final LocalAudioSourceManager local;

    public YtDlpAudioSourceManager(MediaContainerRegistry containers) {
        this.http = new HttpAudioSourceManager(containers);
        this.local = new LocalAudioSourceManager(containers);
    }

    @Override
    public String getSourceName() {
        return "ytdlp";
    }

    @Override
    public AudioItem loadItem(AudioPlayerManager manager, AudioReference reference) {
        String id = reference.identifier;
        // Each early null covers one case: an identifier YtDlpBinary cannot handle, a binary that
        // is not installed, or a resolve that yields nothing.
        if (!YtDlpBinary.canHandle(id)) return null;
        if (!YtDlpBinary.isInstalled()) return null;
        YtDlpBinary.Resolved r = YtDlpBinary.resolve(id);
        if (r == null) return null;

        // A downloaded local path takes precedence over the direct URL, which is used only when no
        // local path is set.
        if (r.localPath() != null) {
            AudioItem item = local.loadItem(manager, new AudioReference(r.localPath(), r.title()));
            // A NO_TRACK result is treated like null, so the caller gets null rather than
            // NO_TRACK.
            if (item == null || item == AudioReference.NO_TRACK) {
                LOG.warn("[TorneZo] yt-dlp downloaded {} but the file could not be opened", id);
                return null;
            }
            // Override the track duration with the yt-dlp-reported one.
            if (item instanceof LocalAudioTrack lt && r.durationMs() > 0) {
                // A duration of 0 or less skips the rewrap, leaving the item exactly as the local
                // manager loaded it.
                AudioTrackInfo in = lt.getInfo();
                // Title and length come from yt-dlp, while author, identifier, uri, artwork URL
                // and ISRC are kept from the loaded track; the false argument marks it as not a
                // stream.
                AudioTrackInfo fixed = new AudioTrackInfo(r.title(), in.author,
                    r.durationMs(), in.identifier, false, in.uri, in.artworkUrl, in.isrc);
                // The loaded track's container factory serves as the descriptor, and the same
                // local manager is reused, so the new track opens the same file.
                return new FixedDurationLocalTrack(fixed, lt.getContainerTrackFactory(), local);
            }
            return item;
        }

        // Reached only when yt-dlp gave no local path, so the resolved direct URL is opened as an
        // HTTP stream.
        AudioItem item = http.loadItem(manager, new AudioReference(r.directUrl(), r.title()));
        if (item == null || item == AudioReference.NO_TRACK) {
            LOG.warn("[TorneZo] yt-dlp resolved {} but HTTP source could not open the stream", id);
            return null;
        }
        return item;
    }

    @Override
    public boolean isTrackEncodable(AudioTrack track) {
        // The check here, along with encoding and decoding below, consults only the HTTP manager;
        // the local manager plays no part.
        return http.isTrackEncodable(track);
    }

    @Override
    public void encodeTrack(AudioTrack track, DataOutput output) throws IOException {
        http.encodeTrack(track, output);
    }

    @Override
    public AudioTrack decodeTrack(AudioTrackInfo trackInfo, DataInput input) throws IOException {
        return http.decodeTrack(trackInfo, input);
    }

    @Override
    public void shutdown() {
        http.shutdown();
    }
}
