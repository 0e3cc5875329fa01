/*
 * Bridge to mods that put parts of the world into moving sub-levels. A sound source inside such a
 * sub-level has to be mapped out to where it really is in the world before OpenAL places it. No
 * sub-level mod is present, so every position is already a world position.
 */
package tornezo.compat;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class AudioCompat {

    /**
     * Returns the same instance when the position needs no change, which callers test by
     * reference. Without a sub-level mod that is always the case.
     */
    public static Vec3 projectOutOfSubLevel(Level level, Vec3 pos) {
        return pos;
    }
}
