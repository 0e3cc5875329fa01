// Stand-in for the voice-chat mod's located sound packet.
package de.maxhenkel.voicechat.api.packets;

import de.maxhenkel.voicechat.api.*;

public record LocationalSoundPacket(byte[] getOpusEncodedData, Position getPosition, float getDistance) {
    public record Builder(byte[] data, Position p, float d) {
        public Builder position(Position p) { return new Builder(data, p, d); }
        public Builder distance(float d) { return new Builder(data, p, d); }
        public LocationalSoundPacket build() { return new LocationalSoundPacket(data, p, d); }
    }
}
