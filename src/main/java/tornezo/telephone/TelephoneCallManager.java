/*
 * Holds the server's call state: one CallSide per participant, keyed by the owning player's UUID,
 * each pointing at its peer. getCellState answers a cellphone player's state (0 when idle),
 * snapshot hands TorneZo's ring and waiting loops a copy to iterate, and end removes both sides of
 * a call at once. Everything is in memory and reset clears it when the server stops.
 */
package tornezo.telephone;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TelephoneCallManager {

    /** One participant of a call. */
    public static class CallSide {
        /** This side is a cellphone rather than a telephone block. */
        public boolean ownIsCell;
        /** 1 = ringing, 3 = waiting for the peer to answer. */
        public int state;
        public UUID ownUuid;
        public UUID peerUuid;
    }

    private static final Map<UUID, CallSide> sides = new ConcurrentHashMap<>();

    /** The player's cellphone call state, 0 when the player has no cellphone call. */
    public static int getCellState(UUID uuid) {
        CallSide side = sides.get(uuid);
        return side != null && side.ownIsCell ? side.state : 0;
    }

    /** A copy of every call side, safe to iterate while calls change. */
    public static List<CallSide> snapshot() {
        return new ArrayList<>(sides.values());
    }

    /** Ends the player's call, removing its side and its peer's. */
    public static void end(UUID uuid) {
        CallSide side = sides.remove(uuid);
        if (side != null && side.peerUuid != null) sides.remove(side.peerUuid);
    }

    public static void reset() {
        sides.clear();
    }
}
