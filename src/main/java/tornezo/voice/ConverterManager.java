/*
 * Keeps the band converters the server knows, by block position, with the frequency each one
 * converts to. reset clears them when the server stops.
 */
package tornezo.voice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;

public class ConverterManager {

    private static final Map<BlockPos, Float> converters = new ConcurrentHashMap<>();

    public static void reset() {
        converters.clear();
    }
}
