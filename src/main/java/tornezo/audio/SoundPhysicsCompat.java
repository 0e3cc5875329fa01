/*
 * Bridge to a sound-physics mod, which would add reverb and occlusion to the mod's own OpenAL
 * sources. AudioPlayer hands it each source's world position every tick and drops the source when
 * it becomes listener-relative or is deleted. No sound-physics mod is present, so both calls do
 * nothing.
 */
package tornezo.audio;

public class SoundPhysicsCompat {

    /** World position of an OpenAL source for this tick; nothing handles it without the mod. */
    public static void processSource(int alSource, float x, float y, float z) {
    }

    /** Forget a source; nothing is held for it without the mod. */
    public static void removeSource(int alSource) {
    }
}
