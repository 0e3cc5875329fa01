/*
 * Counts down the calls that reach nobody: a number no one holds, or a busy one, keeps the caller
 * waiting for a few seconds before the call ends. tick runs every server tick, lowers each
 * caller's remaining ticks and ends the call through TelephoneCallManager when they run out;
 * reset forgets every pending call when the server stops.
 */
package tornezo.network;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;

import tornezo.telephone.TelephoneCallManager;

public class CellphoneFakeDialTracker {

    /** Caller -> ticks left before the call is ended. */
    private static final Map<UUID, Integer> remaining = new ConcurrentHashMap<>();

    public static void tick(MinecraftServer server) {
        Iterator<Map.Entry<UUID, Integer>> it = remaining.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Integer> e = it.next();
            int left = e.getValue() - 1;
            if (left > 0) {
                e.setValue(left);
            } else {
                it.remove();
                TelephoneCallManager.end(e.getKey());
            }
        }
    }

    public static void reset() {
        remaining.clear();
    }
}
