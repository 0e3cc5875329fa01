// Stand-in for Minecraft's ItemColors.
package net.minecraft.client.color.item;

import java.util.*;

import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

public class ItemColors {
    private final Map<Item, ItemColor> colors = new HashMap<>();

    public int getColor(ItemStack stack, int tint) { return colors.getOrDefault(stack.getItem(), (s, t) -> -1).getColor(stack, tint); }
    public void register(ItemColor color, ItemLike... items) { for (ItemLike i : items) colors.put(i.asItem(), color); }
}
