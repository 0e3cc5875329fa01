/*
 * Keeps, on the server, the players talking through a megaphone and the level each one talks at.
 * clearForUuid drops a player who logs out, and reset clears everyone when the server stops.
 */
package tornezo.voice;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class MegaphoneManager {

    /** Talking player -> megaphone level (0..1). */
    private static final Map<UUID, Float> talking = new ConcurrentHashMap<>();

    public static void clearForUuid(UUID uuid) {
        talking.remove(uuid);
    }

    public static void reset() {
        talking.clear();
    }
}
