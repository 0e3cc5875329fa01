// Stand-in for Minecraft 1.21.1's Options: the sound options.
package net.minecraft.client;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;

public class Options {
    private final OptionInstance<Boolean> directionalAudio = OptionInstance.createBoolean("options.directionalAudio", false);
    private final Map<SoundSource, OptionInstance<Double>> soundSourceVolumes = new EnumMap<>(SoundSource.class);

    public OptionInstance<Boolean> directionalAudio() { return directionalAudio; }

    public OptionInstance<Double> getSoundSourceOptionInstance(SoundSource source) {
        return soundSourceVolumes.computeIfAbsent(source, s -> new OptionInstance<>(
                "soundCategory." + s.name().toLowerCase(), OptionInstance.noTooltip(),
                (caption, value) -> Component.literal(caption.getString() + ": " + Math.round(value * 100) + "%"),
                OptionInstance.UnitDouble.INSTANCE, 1.0, value -> {}));
    }
}
