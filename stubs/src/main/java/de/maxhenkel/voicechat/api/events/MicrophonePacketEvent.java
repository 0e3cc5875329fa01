// Stand-in for the voice-chat mod's microphone packet event.
package de.maxhenkel.voicechat.api.events;

import de.maxhenkel.voicechat.api.*;
import de.maxhenkel.voicechat.api.packets.*;

public record MicrophonePacketEvent(VoicechatServerApi getVoicechat, VoicechatConnection getSenderConnection, MicrophonePacket getPacket) {
    public void cancel() {}
}
