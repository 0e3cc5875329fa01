// Stand-in for the voice-chat mod's position.
package de.maxhenkel.voicechat.api;

public record Position(double getX, double getY, double getZ) {}
