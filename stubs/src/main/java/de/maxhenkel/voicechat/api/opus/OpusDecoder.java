// Stand-in for the voice-chat mod's Opus decoder.
package de.maxhenkel.voicechat.api.opus;

public interface OpusDecoder {
    short[] decode(byte[] frame);
    void resetState();
    default void close() {}
}
