// Stand-in for the voice-chat mod's plugin interface.
package de.maxhenkel.voicechat.api;

import de.maxhenkel.voicechat.api.events.*;

public interface VoicechatPlugin {
    String getPluginId();
    default void registerEvents(EventRegistration registration) {}
}
