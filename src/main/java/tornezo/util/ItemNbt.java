/*
 * Reads and writes an item stack's free-form data, kept as a compound tag in the CUSTOM_DATA data
 * component. getTag always hands out a copy, so a caller edits that copy and writes it back with
 * setTag; the put helpers do both steps for a single key. A stack without custom data reads as an
 * empty tag, and the typed getters fall back to the default the caller passes.
 */
package tornezo.util;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public class ItemNbt {

    /** A copy of the stack's custom data; an empty tag when it has none, never null. */
    public static CompoundTag getTag(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        return data == null ? new CompoundTag() : data.copyTag();
    }

    /** Replaces the stack's custom data with the given tag. */
    public static void setTag(ItemStack stack, CompoundTag tag) {
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    public static boolean getBoolean(ItemStack stack, String key, boolean def) {
        CompoundTag tag = getTag(stack);
        return tag.contains(key) ? tag.getBoolean(key) : def;
    }

    public static float getFloat(ItemStack stack, String key, float def) {
        CompoundTag tag = getTag(stack);
        return tag.contains(key) ? tag.getFloat(key) : def;
    }

    /** A missing key reads as an empty string. */
    public static String getString(ItemStack stack, String key) {
        return getTag(stack).getString(key);
    }

    public static void putString(ItemStack stack, String key, String value) {
        CompoundTag tag = getTag(stack);
        tag.putString(key, value);
        setTag(stack, tag);
    }

    public static void putFloat(ItemStack stack, String key, float value) {
        CompoundTag tag = getTag(stack);
        tag.putFloat(key, value);
        setTag(stack, tag);
    }
}
