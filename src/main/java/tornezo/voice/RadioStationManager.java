/*
 * Keeps, on the server, the radio station each player is broadcasting from, by block position.
 * clearForUuid drops a player who logs out, and reset clears everyone when the server stops.
 */
package tornezo.voice;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;

public class RadioStationManager {

    /** Broadcasting player -> the station block they speak into. */
    private static final Map<UUID, BlockPos> broadcasting = new ConcurrentHashMap<>();

    public static void clearForUuid(UUID uuid) {
        broadcasting.remove(uuid);
    }

    public static void reset() {
        broadcasting.clear();
    }
}
