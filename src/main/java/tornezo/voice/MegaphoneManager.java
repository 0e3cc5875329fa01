/*
 * Keeps, on the server, the players talking through a megaphone and the level each one talks at.
 * A push-to-talk press starts a player's talk and the release ends it; clearForUuid also drops a
 * player who logs out, and reset clears everyone when the server stops.
 */
package tornezo.voice;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class MegaphoneManager {

    /** Talking player -> megaphone level (0..1). */
    private static final Map<UUID, Float> talking = new ConcurrentHashMap<>();

    public static void start(UUID uuid, float level) {
        talking.put(uuid, level);
    }

    /** The level the player talks at, or null while they are not talking through a megaphone. */
    public static Float getLevel(UUID uuid) {
        return talking.get(uuid);
    }

    public static void clearForUuid(UUID uuid) {
        talking.remove(uuid);
    }

    public static void reset() {
        talking.clear();
    }
}
