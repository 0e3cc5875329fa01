// Stand-in for Minecraft's SoundEvent.
package net.minecraft.sounds;

import net.minecraft.resources.*;

public record SoundEvent(ResourceLocation location, float fixedRange) {
    public static SoundEvent createVariableRangeEvent(ResourceLocation location) { return new SoundEvent(location, 0); }
    public static SoundEvent createFixedRangeEvent(ResourceLocation location, float range) { return new SoundEvent(location, range); }
    /**
     * fixedRange 0 or below counts as variable, unlike Minecraft.
     */
    public float getRange(float volume) { return fixedRange > 0 ? fixedRange : Math.max(16, 16 * volume); }
    public String toString() { return location.toString(); }
}
