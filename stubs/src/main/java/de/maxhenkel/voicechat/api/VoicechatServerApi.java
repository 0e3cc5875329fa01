// Stand-in for the voice-chat mod's server API and server.
package de.maxhenkel.voicechat.api;

import java.nio.file.*;
import java.util.*;
import java.util.function.*;
import java.util.stream.*;

import de.maxhenkel.voicechat.api.events.*;
import de.maxhenkel.voicechat.api.opus.OpusDecoder;
import de.maxhenkel.voicechat.api.packets.*;
import io.github.jaredmdobson.concentus.*;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.server.*;

public class VoicechatServerApi implements EventRegistration {
    private static final VoicechatServerApi API = new VoicechatServerApi();
    private final List<Consumer<MicrophonePacketEvent>> micListeners = new ArrayList<>();

    public static void loadPlugins(Class<?> mod) throws Exception {
        Path root = Path.of(mod.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (Stream<Path> s = Files.walk(root)) {
            for (Path f : (Iterable<Path>) s.filter(p -> p.toString().endsWith(".class"))::iterator) {
                Class<?> c = Class.forName(root.relativize(f).toString().replace(".class", "").replace('/', '.'), false, mod.getClassLoader());
                if (c.isAnnotationPresent(ForgeVoicechatPlugin.class)) ((VoicechatPlugin) c.getConstructor().newInstance()).registerEvents(API);
            }
        }
    }

    // Stand-in: a microphone packet (20 ms of Opus, 48 kHz mono) from the player.
    public static void speak(ServerPlayer player, byte[] opus) {
        MicrophonePacketEvent e = new MicrophonePacketEvent(API, API.getConnectionOf(player.getUUID()), new MicrophonePacket(opus));
        API.micListeners.forEach(l -> l.accept(e));
    }

    @SuppressWarnings("unchecked")
    public <T> void registerEvent(Class<T> type, Consumer<T> onEvent) {
        // Only microphone listeners are kept; the real API also dispatches every other event type
        // registered.
        if (type == MicrophonePacketEvent.class) micListeners.add((Consumer<MicrophonePacketEvent>) onEvent);
    }

    public VoicechatConnection getConnectionOf(UUID id) {
        ServerPlayer p = ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayer(id);
        return p == null ? null : () -> () -> p;
    }

    public void sendLocationalSoundPacketTo(VoicechatConnection to, LocationalSoundPacket packet) { deliver(to, packet); }
    public void sendStaticSoundPacketTo(VoicechatConnection to, StaticSoundPacket packet) { deliver(to, packet); }
    /**
     * The packet is added to the player's received list instead of being sent over the network.
     */
    private static void deliver(VoicechatConnection to, Object packet) { ((ServerPlayer) to.getPlayer().getPlayer()).received.add(packet); }
    /**
     * Fixed at 48, where the real server reads its configured distance.
     */
    public double getVoiceChatDistance() { return 48; }
    public Position createPosition(double x, double y, double z) { return new Position(x, y, z); }

    public OpusDecoder createDecoder() {
        try {
            var d = new io.github.jaredmdobson.concentus.OpusDecoder(48000, 1);
            short[] pcm = new short[960];
            return new OpusDecoder() {
                public short[] decode(byte[] frame) {
                    try { return Arrays.copyOf(pcm, d.decode(frame, 0, frame.length, pcm, 0, 960, false)); }
                    catch (OpusException e) { throw new IllegalStateException(e); }
                }
                public void resetState() { d.resetState(); }
            };
        } catch (OpusException e) { throw new IllegalStateException(e); }
    }
}
