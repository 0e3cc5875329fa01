/*
 * The local player's megaphone state on the client: whether push-to-talk is held and at which
 * level. MegaphoneItem sets it on press and release.
 */
package tornezo.voice;

public class MegaphoneClientState {

    private static volatile boolean talking;
    private static volatile float level;

    public static void set(boolean isTalking, float newLevel) {
        talking = isTalking;
        level = newLevel;
    }

    public static boolean isTalking() { return talking; }
    public static float   getLevel()  { return level; }
}
