/*
 * Keeps the radio station blocks the server knows, by position, with the frequency each one
 * broadcasts on. reset clears them when the server stops.
 */
package tornezo.voice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;

public class RadioStationRegistry {

    private static final Map<BlockPos, Float> stations = new ConcurrentHashMap<>();

    public static void reset() {
        stations.clear();
    }
}
