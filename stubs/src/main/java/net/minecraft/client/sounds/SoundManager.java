// Stand-in for Minecraft's SoundManager: no audio.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.*;

public class SoundManager { public void play(SimpleSoundInstance sound) {} }
