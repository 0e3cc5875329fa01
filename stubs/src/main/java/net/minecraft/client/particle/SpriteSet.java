// Stand-in for Minecraft 1.21.1's SpriteSet: no sprites here.
package net.minecraft.client.particle;

public interface SpriteSet {}
