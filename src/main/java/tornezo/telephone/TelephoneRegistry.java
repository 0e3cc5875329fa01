/*
 * Maps phone numbers to the players who hold them. attach binds the registry to the running server
 * when it starts, and reset forgets the server and every number when it stops, so nothing carries
 * into the next world.
 */
package tornezo.telephone;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;

public class TelephoneRegistry {

    /** Number -> the player holding the phone with that number. */
    private static final Map<String, UUID> numbers = new ConcurrentHashMap<>();

    /** The server the numbers belong to; null while none runs. */
    private static MinecraftServer server;

    public static void attach(MinecraftServer s) {
        server = s;
    }

    public static void reset() {
        server = null;
        numbers.clear();
    }
}
