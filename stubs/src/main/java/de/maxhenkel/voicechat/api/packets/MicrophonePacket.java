// Stand-in for the voice-chat mod's microphone packet.
package de.maxhenkel.voicechat.api.packets;

public record MicrophonePacket(byte[] getOpusEncodedData) {
    public StaticSoundPacket toStaticSoundPacket() { return new StaticSoundPacket(getOpusEncodedData); }
    public LocationalSoundPacket.Builder locationalSoundPacketBuilder() { return new LocationalSoundPacket.Builder(getOpusEncodedData, null, 0); }
}
