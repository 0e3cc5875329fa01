/*
 * Builds a local-file track whose duration comes from its AudioTrackInfo length instead of from
 * the base track. The constructor keeps the container descriptor and source manager so that clones
 * can be rebuilt as this same subclass.
 */
package tornezo.audio;

import tornezo.shadow.sedmelluq.discord.lavaplayer.container.MediaContainerDescriptor;
import tornezo.shadow.sedmelluq.discord.lavaplayer.source.local.LocalAudioSourceManager;
import tornezo.shadow.sedmelluq.discord.lavaplayer.source.local.LocalAudioTrack;
import tornezo.shadow.sedmelluq.discord.lavaplayer.track.AudioTrack;
import tornezo.shadow.sedmelluq.discord.lavaplayer.track.AudioTrackInfo;

/**
 * LocalAudioTrack subclass that overrides getDuration() to return a fixed value.
 * Used for yt-dlp downloads whose duration is taken from yt-dlp.
 */
final class FixedDurationLocalTrack extends LocalAudioTrack {

    private final MediaContainerDescriptor descriptor;
    private final LocalAudioSourceManager manager;

    FixedDurationLocalTrack(AudioTrackInfo info, MediaContainerDescriptor descriptor, LocalAudioSourceManager manager) {
        super(info, descriptor, manager);
        this.descriptor = descriptor;
        this.manager = manager;
    }

    @Override
    public long getDuration() {
        // Returns whatever length was placed in the info at construction; YtDlpAudioSourceManager
        // puts the yt-dlp duration in milliseconds there.
        return getInfo().length;
    }

    @Override
    protected AudioTrack makeShallowClone() {
        // Rebuilding this subclass from the same info, descriptor and manager means a shallow
        // clone still reports the fixed length.
        return new FixedDurationLocalTrack(getInfo(), descriptor, manager);
    }
}
