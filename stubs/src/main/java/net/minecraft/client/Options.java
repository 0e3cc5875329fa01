// Stand-in for Minecraft's Options.
package net.minecraft.client;

import java.util.*;

import net.minecraft.network.chat.*;

public class Options {
    /**
     * Updates do nothing here; Minecraft applies the new volume.
     */
    public final OptionInstance<Double> masterVolume = new OptionInstance<>("soundCategory.master", OptionInstance.noTooltip(),
            (c, v) -> Component.literal(c.getString() + ": " + Math.round(v * 100) + "%"), OptionInstance.UnitDouble.INSTANCE, 1.0, v -> {});
    private final OptionInstance<Boolean> directionalAudio = new OptionInstance<>("options.directionalAudio", OptionInstance.noTooltip(),
            (c, v) -> Component.literal(c.getString() + ": " + (v ? "ON" : "OFF")), Optional::of, false, v -> {});

    public OptionInstance<Boolean> directionalAudio() { return directionalAudio; }
}
