/*
 * Keeps, on the server, the players talking on a walkie-talkie and the frequency each one talks
 * on. clearForUuid drops a player who logs out.
 */
package tornezo.voice;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class WalkieTalkieManager {

    /** Talking player -> walkie-talkie frequency. */
    private static final Map<UUID, Float> talking = new ConcurrentHashMap<>();

    public static void clearForUuid(UUID uuid) {
        talking.remove(uuid);
    }
}
