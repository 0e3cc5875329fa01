/*
 * Counts down the calls that reach nobody: a number no one holds, or a busy one, keeps the caller
 * waiting for a few seconds before the call ends. tick runs every server tick, lowers each
 * caller's remaining ticks and, when they run out, ends the caller's call through
 * TelephoneCallManager if it still reaches nobody (the caller may have hung up and dialed anew);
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

    /** How long a call to nobody waits: five seconds. */
    private static final int WAIT_TICKS = 100;

    /** Caller -> ticks left before the call is ended. */
    private static final Map<UUID, Integer> remaining = new ConcurrentHashMap<>();

    public static void start(UUID caller) {
        remaining.put(caller, WAIT_TICKS);
    }

    public static void tick(MinecraftServer server) {
        Iterator<Map.Entry<UUID, Integer>> it = remaining.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Integer> e = it.next();
            int left = e.getValue() - 1;
            if (left > 0) {
                e.setValue(left);
            } else {
                it.remove();
                TelephoneCallManager.CallSide side = TelephoneCallManager.get(e.getKey());
                if (side != null && side.peerUuid == null) TelephoneCallManager.end(e.getKey());
            }
        }
    }

    public static void reset() {
        remaining.clear();
    }
}
