// Stand-in for Minecraft 1.21.1's PlayerSkin: only its Model.
package net.minecraft.client.resources;

public final class PlayerSkin {
    public enum Model { SLIM, WIDE }
}
