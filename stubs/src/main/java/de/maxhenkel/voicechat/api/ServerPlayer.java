// Stand-in for the voice-chat mod's player; getPlayer is the game's.
package de.maxhenkel.voicechat.api;

public interface ServerPlayer {
    Object getPlayer();
}
