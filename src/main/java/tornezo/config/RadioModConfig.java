/*
 * Builds a NeoForge config spec holding one boolean, enableEasterEggItems, in the easter_eggs
 * section, with a default of true.
 */
package tornezo.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class RadioModConfig {
    private RadioModConfig() {}

    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.BooleanValue ENABLE_EASTER_EGG_ITEMS;

    static {
        var b = new ModConfigSpec.Builder();

        b.push("easter_eggs");
        ENABLE_EASTER_EGG_ITEMS = b.comment(
                        "Easter egg items that don't affect gameplay."
                )
                .define("enableEasterEggItems", true);
        b.pop();

        SPEC = b.build();
    }

    public static boolean easterEggItems() {
        // Any Throwable raised while reading the value falls back to true, the same as the defined
        // default.
        try { return ENABLE_EASTER_EGG_ITEMS.get(); } catch (Throwable ignored) { return true; }
    }
}
