// Stand-in for Minecraft's SoundEvents.
package net.minecraft.sounds;

import net.minecraft.core.*;
import net.minecraft.resources.*;

public class SoundEvents {
    public static final Holder<SoundEvent> UI_BUTTON_CLICK = Holder.direct(vanilla("ui.button.click"));
    public static final SoundEvent BOOK_PAGE_TURN = vanilla("item.book.page_turn");
    /**
     * Registers nothing, unlike Minecraft's SoundEvents.
     */
    private static SoundEvent vanilla(String name) { return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(name)); }
}
