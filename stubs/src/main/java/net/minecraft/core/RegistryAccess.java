// Stand-in for Minecraft's RegistryAccess: the registry lookup levels and buffers carry.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() {};
}
