// Stand-in for the voice-chat mod's sound packet without a position.
package de.maxhenkel.voicechat.api.packets;

public record StaticSoundPacket(byte[] getOpusEncodedData) {}
