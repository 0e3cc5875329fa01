/*
 * Holds the server's call state: one CallSide per participant, keyed by the owning player's UUID,
 * each pointing at its peer. start opens a call with the caller waiting and the callee ringing (a
 * call to nobody has only the caller's side, with no peer), answer connects a ringing call, and end
 * removes both sides at once. getCellState answers a cellphone player's state (0 when idle), and
 * snapshot hands TorneZo's ring and waiting loops a copy to iterate. Everything is in memory and
 * reset clears it when the server stops.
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
        /** 1 = ringing, 2 = connected, 3 = waiting for the peer to answer. */
        public int state;
        public UUID ownUuid;
        /** The other participant, null for a call that reaches nobody. */
        public UUID peerUuid;
        /** Ticks this side has rung or waited, counted by TorneZo's loops. */
        public int ticks;
    }

    private static final Map<UUID, CallSide> sides = new ConcurrentHashMap<>();

    /** The player's call side, null when idle. */
    public static CallSide get(UUID uuid) {
        return sides.get(uuid);
    }

    /** The player's cellphone call state, 0 when the player has no cellphone call. */
    public static int getCellState(UUID uuid) {
        CallSide side = sides.get(uuid);
        return side != null && side.ownIsCell ? side.state : 0;
    }

    /** A copy of every call side, safe to iterate while calls change. */
    public static List<CallSide> snapshot() {
        return new ArrayList<>(sides.values());
    }

    /** Opens a cellphone call: the caller waits and the callee, when there is one, rings. */
    public static void start(UUID caller, UUID callee) {
        sides.put(caller, cellSide(caller, callee, 3));
        if (callee != null) sides.put(callee, cellSide(callee, caller, 1));
    }

    private static CallSide cellSide(UUID own, UUID peer, int state) {
        CallSide side = new CallSide();
        side.ownIsCell = true;
        side.ownUuid = own;
        side.peerUuid = peer;
        side.state = state;
        return side;
    }

    /** Connects the call ringing for this player; false when nothing rings for them. */
    public static boolean answer(UUID uuid) {
        CallSide side = sides.get(uuid);
        if (side == null || side.state != 1) return false;
        side.state = 2;
        sides.get(side.peerUuid).state = 2;
        return true;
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
