// Stand-in for Minecraft's Connection: only a type; the stand-in host has no network connection.
package net.minecraft.network;

public class Connection {
}
