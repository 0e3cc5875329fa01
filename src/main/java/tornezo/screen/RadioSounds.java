/*
 * Client UI sounds for the phone screens, heard by the local player only.
 */
package tornezo.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class RadioSounds {

    /** One key click per dialled step, each a little higher than the last. */
    public static void playDialSequence(int count) {
        for (int i = 0; i < count; i++) play(SoundEvents.UI_BUTTON_CLICK.value(), 1.4f + 0.1f * i);
    }

    public static void playPageTurn() {
        play(SoundEvents.BOOK_PAGE_TURN, 1.0f);
    }

    private static void play(SoundEvent sound, float pitch) {
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(sound, pitch));
    }
}
