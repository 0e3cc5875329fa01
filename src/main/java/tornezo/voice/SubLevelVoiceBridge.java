/*
 * Carries voice to and from sub-levels when a sub-level mod is present. Without one there are no
 * sub-levels, so refresh and reset have nothing to do.
 */
package tornezo.voice;

public class SubLevelVoiceBridge {

    /** Runs every server tick. */
    public static void refresh() {
    }

    public static void reset() {
    }
}
