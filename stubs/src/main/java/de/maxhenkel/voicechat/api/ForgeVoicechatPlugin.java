// Stand-in for the voice-chat mod's annotation that marks a plugin class.
package de.maxhenkel.voicechat.api;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface ForgeVoicechatPlugin {}
