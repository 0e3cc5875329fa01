// Stand-in for Minecraft's DataComponents.
package net.minecraft.core.component;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.*;

public class DataComponents {
    public static final Map<String, DataComponentType<?>> BY_ID = new HashMap<>();
    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data", CustomData::copyTag, t -> CustomData.of((CompoundTag) t));
    /**
     * Saves every slot in order, empties included; Minecraft stores only filled slots, each with
     * its index.
     */
    public static final DataComponentType<ItemContainerContents> CONTAINER = register("container", c -> {
        ListTag list = new ListTag();
        for (int i = 0; i < c.getSlots(); i++) list.add(c.getStackInSlot(i).saveOptional(RegistryAccess.EMPTY));
        return list;
    }, t -> ItemContainerContents.fromItems(((ListTag) t).stream().map(e -> ItemStack.parseOptional(RegistryAccess.EMPTY, (CompoundTag) e)).toList()));
    public static final DataComponentType<DyedItemColor> DYED_COLOR = register("dyed_color", d -> {
        CompoundTag tag = new CompoundTag();
        tag.putInt("rgb", d.rgb());
        tag.putBoolean("show_in_tooltip", d.showInTooltip());
        return tag;
    }, t -> new DyedItemColor(((CompoundTag) t).getInt("rgb"), ((CompoundTag) t).getBoolean("show_in_tooltip")));

    private static <T> DataComponentType<T> register(String name, Function<T, Tag> save, Function<Tag, T> load) {
        DataComponentType<T> type = new DataComponentType<>("minecraft:" + name, save, load);
        BY_ID.put(type.toString(), type);
        return type;
    }
}
