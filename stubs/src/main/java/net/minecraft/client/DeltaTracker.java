// Stand-in for Minecraft 1.21.1's DeltaTracker: frame timing (none here).
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = new DeltaTracker() {};
}
