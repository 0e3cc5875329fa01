package tornezo.audio;

/**
 * Tracks the offset between the server's system clock and the client's,
 * so client-side playback can be synced against server start times.
 */
public final class ServerClock {
    private static volatile long offsetMs = 0L;
    private static volatile boolean synced = false;

    private ServerClock() {}

    /** serverMillis should equal System.currentTimeMillis() on the server at packet-stamp time. */
    public static void sync(long serverMillis) {
        offsetMs = serverMillis - System.currentTimeMillis();
        synced = true;
    }

    public static boolean isSynced() { return synced; }

    /** Server-aligned "now" in millis. Falls back to local clock if never synced. */
    public static long now() {
        return System.currentTimeMillis() + offsetMs;
    }

    /** Server-aligned elapsed millis since absolute serverStartTime. */
    public static long elapsedSince(long serverStartTime) {
        if (serverStartTime <= 0L) return 0L;
        return Math.max(0L, now() - serverStartTime);
    }
}
