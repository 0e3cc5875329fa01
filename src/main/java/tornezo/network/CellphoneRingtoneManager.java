/*
 * Knows which cellphone players hear a custom ringtone or custom waiting music instead of the
 * default loops, so TorneZo skips its default ring and waiting tone for them. Each player is in a
 * set only while their call side is still ringing (state 1) or waiting (state 3); tick drops the
 * ones whose state has moved on, and reset clears both sets when the server stops.
 */
package tornezo.network;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;

import tornezo.telephone.TelephoneCallManager;

public class CellphoneRingtoneManager {

    /** Players whose phone rings with its ringtone cassette. */
    private static final Set<UUID> customRing = ConcurrentHashMap.newKeySet();
    /** Callers who hear their phone's waiting music. */
    private static final Set<UUID> customWaiting = ConcurrentHashMap.newKeySet();

    public static void tick(MinecraftServer server) {
        customRing.removeIf(u -> TelephoneCallManager.getCellState(u) != 1);
        customWaiting.removeIf(u -> TelephoneCallManager.getCellState(u) != 3);
    }

    public static void reset() {
        customRing.clear();
        customWaiting.clear();
    }

    public static boolean hasCustomRing(UUID uuid) {
        return customRing.contains(uuid);
    }

    public static boolean hasCustomWaiting(UUID uuid) {
        return customWaiting.contains(uuid);
    }
}
