// Stand-in for Minecraft's SoundOptionsScreen.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.*;
import net.minecraft.client.gui.components.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.network.chat.*;

public class SoundOptionsScreen extends Screen {
    private final Screen lastScreen;

    public SoundOptionsScreen(Screen lastScreen, Options options) {
        super(Component.translatable("options.sounds.title"));
        this.lastScreen = lastScreen;
    }

    /**
     * Only master volume and directional audio appear; Minecraft lists every sound category.
     */
    @Override protected void init() {
        OptionsList list = addRenderableWidget(new OptionsList(0, 32, width, height - 64));
        list.addBig(minecraft.options.masterVolume);
        list.addBig(minecraft.options.directionalAudio());
    }

    @Override public void onClose() { minecraft.setScreen(lastScreen); }
}
