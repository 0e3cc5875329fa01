/*
 * The mod's side of voice chat: it routes the voice of players talking through the mod's devices
 * to the players who should hear it. It keeps the listeners it has sent sound to, and
 * onListenerDisconnect forgets a listener who logs out.
 */
package tornezo.voice;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class RadioVoicechatPlugin {

    /** Players the plugin has sent sound to. */
    private static final Set<UUID> listeners = ConcurrentHashMap.newKeySet();

    public static void onListenerDisconnect(UUID uuid) {
        listeners.remove(uuid);
    }
}
