/*
 * The mod's side of voice chat; the voice-chat mod finds it by its plugin annotation. Every
 * microphone packet a player sends is first offered to the microphone blocks near them, then, while
 * the player is in a connected call, sent to the peer as sound heard the same anywhere. While the
 * player talks through a megaphone, the packet then goes, as sound located at the talker, to every
 * player of the level within a reach that grows with the megaphone's level, in place of the voice
 * mod's own delivery; any other packet is left to the voice mod. sendTo is the one place a
 * talker's packet is routed to a listener. onListenerDisconnect forgets a player who logs out.
 */
package tornezo.voice;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import de.maxhenkel.voicechat.api.ForgeVoicechatPlugin;
import de.maxhenkel.voicechat.api.Position;
import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.VoicechatServerApi;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.MicrophonePacketEvent;
import de.maxhenkel.voicechat.api.opus.OpusDecoder;
import de.maxhenkel.voicechat.api.packets.MicrophonePacket;
import net.minecraft.server.level.ServerPlayer;

import tornezo.TorneZo;
import tornezo.telephone.TelephoneCallManager;

@ForgeVoicechatPlugin
public class RadioVoicechatPlugin implements VoicechatPlugin {

    /** At level 1 a megaphone reaches this many times the voice chat distance; at level 0, the distance itself. */
    public static final float MAX_RANGE_FACTOR = 4f;

    /** Each talker's Opus decoder, made when a microphone first hears them (decoders keep state between frames). */
    private static final Map<UUID, OpusDecoder> decoders = new ConcurrentHashMap<>();
    /** The server tick of each talker's last decoded frame. */
    private static final Map<UUID, Integer> lastFrame = new ConcurrentHashMap<>();
    /** More ticks than this without a frame end an utterance; the voice client encodes the next afresh. */
    private static final int PAUSE_TICKS = 10;

    @Override
    public String getPluginId() {
        return TorneZo.MOD_ID;
    }

    @Override
    public void registerEvents(EventRegistration registration) {
        registration.registerEvent(MicrophonePacketEvent.class, this::onMicrophonePacket);
    }

    private void onMicrophonePacket(MicrophonePacketEvent event) {
        if (!(event.getSenderConnection().getPlayer().getPlayer() instanceof ServerPlayer talker)) return;
        VoicechatServerApi api = event.getVoicechat();
        MicrophonePacket packet = event.getPacket();
        // The frame is decoded only when a microphone is near enough to hear it; a new utterance
        // starts on a reset decoder.
        MicrophoneManager.hear(talker, () -> {
            OpusDecoder decoder = decoders.computeIfAbsent(talker.getUUID(), u -> api.createDecoder());
            int now = talker.server.getTickCount();
            Integer last = lastFrame.put(talker.getUUID(), now);
            if (last != null && now - last > PAUSE_TICKS) decoder.resetState();
            return decoder.decode(packet.getOpusEncodedData());
        });

        // In a connected call the peer hears the talker too, the same anywhere.
        TelephoneCallManager.CallSide call = TelephoneCallManager.get(talker.getUUID());
        if (call != null && call.state == 2) sendTo(api, packet, call.peerUuid, null, 0f);

        Float level = MegaphoneManager.getLevel(talker.getUUID());
        if (level == null) return;
        event.cancel();
        // Linear in the level: 48 blocks of voice distance give 48 at level 0, 120 at 0.5 and 192 at 1.
        float range = (float) api.getVoiceChatDistance() * (1 + (MAX_RANGE_FACTOR - 1) * level);
        Position at = api.createPosition(talker.getX(), talker.getEyeY(), talker.getZ());
        for (ServerPlayer listener : talker.serverLevel().players()) {
            if (listener != talker && listener.distanceToSqr(talker) <= range * range) {
                sendTo(api, packet, listener.getUUID(), at, range);
            }
        }
    }

    /**
     * Routes a talker's packet to one listener who is connected to voice chat: as sound located at
     * the given position and heard up to the distance, or, without a position, as sound heard the
     * same anywhere (call audio).
     */
    public static void sendTo(VoicechatServerApi api, MicrophonePacket packet, UUID listener, Position at, float distance) {
        VoicechatConnection connection = api.getConnectionOf(listener);
        if (connection == null) return;
        if (at == null) api.sendStaticSoundPacketTo(connection, packet.toStaticSoundPacket());
        else api.sendLocationalSoundPacketTo(connection,
                packet.locationalSoundPacketBuilder().position(at).distance(distance).build());
    }

    public static void onListenerDisconnect(UUID uuid) {
        lastFrame.remove(uuid);
        OpusDecoder decoder = decoders.remove(uuid);
        if (decoder != null) decoder.close();
    }
}
