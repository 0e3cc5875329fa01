/*
 * Plays the custom ringtone and waiting music of a call, and tells TorneZo whom to skip in its
 * default ring and waiting loops. A ringing phone with a ringtone cassette rings with it for the
 * holder and the players tracking their chunk; a waiting caller with waiting music hears it
 * alone. Both follow the player through RadioAudioManager's ringtone methods on each client. Each
 * player is kept, with their entity id, only while their call side is still ringing (state 1) or
 * waiting (state 3); tick stops the ones whose state has moved on, and reset clears both maps
 * when the server stops.
 */
package tornezo.network;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

import tornezo.telephone.TelephoneCallManager;

public class CellphoneRingtoneManager {

    /** Players whose phone rings with its ringtone cassette -> their entity id. */
    private static final Map<UUID, Integer> customRing = new ConcurrentHashMap<>();
    /** Callers who hear their phone's waiting music -> their entity id. */
    private static final Map<UUID, Integer> customWaiting = new ConcurrentHashMap<>();

    /** Rings the callee with url, heard around them; "" leaves the default ring. */
    public static void startRing(ServerPlayer sp, String url) {
        if (url.isEmpty()) return;
        customRing.put(sp.getUUID(), sp.getId());
        PacketDistributor.sendToPlayersTrackingChunk(sp.serverLevel(), sp.chunkPosition(),
                new RadioNetwork.S2CCellphoneRingtone(sp.getId(), url));
    }

    /** Plays url to the waiting caller alone; "" leaves the default waiting tone. */
    public static void startWaiting(ServerPlayer sp, String url) {
        if (url.isEmpty()) return;
        customWaiting.put(sp.getUUID(), sp.getId());
        PacketDistributor.sendToPlayer(sp, new RadioNetwork.S2CCellphoneRingtone(sp.getId(), url));
    }

    public static void tick(MinecraftServer server) {
        stopUnless(customRing, 1);
        stopUnless(customWaiting, 3);
    }

    /** Stops, on every client, the players' music whose call state is no longer state. */
    private static void stopUnless(Map<UUID, Integer> playing, int state) {
        playing.entrySet().removeIf(e -> {
            if (TelephoneCallManager.getCellState(e.getKey()) == state) return false;
            PacketDistributor.sendToAllPlayers(new RadioNetwork.S2CCellphoneRingtone(e.getValue(), ""));
            return true;
        });
    }

    public static void reset() {
        customRing.clear();
        customWaiting.clear();
    }

    public static boolean hasCustomRing(UUID uuid) {
        return customRing.containsKey(uuid);
    }

    public static boolean hasCustomWaiting(UUID uuid) {
        return customWaiting.containsKey(uuid);
    }
}
