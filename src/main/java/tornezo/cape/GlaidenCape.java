/*
 * The cape showcase flag, shared by both sides: the server changes it through /Gcape and sends it
 * to every client, whose copy gates the cape and elytra rendering. It starts off.
 */
package tornezo.cape;

public class GlaidenCape {

    private static volatile boolean enabled = false;

    public static boolean isEnabled() { return enabled; }

    /** Flips the flag and returns the new value. */
    public static boolean toggle() {
        enabled = !enabled;
        return enabled;
    }

    public static void set(boolean on) { enabled = on; }
}
