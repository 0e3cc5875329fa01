// Stand-in for Minecraft's PlayerSkin: only its Model.
package net.minecraft.client.resources;

public final class PlayerSkin { public enum Model { SLIM, WIDE } }
