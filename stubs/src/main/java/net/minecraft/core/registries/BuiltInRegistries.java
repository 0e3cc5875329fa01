// Stand-in for Minecraft's BuiltInRegistries.
package net.minecraft.core.registries;

import net.minecraft.core.*;
import net.minecraft.core.particles.*;
import net.minecraft.sounds.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;

public class BuiltInRegistries {
    public static final Registry<Registry<?>> REGISTRY = new Registry<>(Registries.key("root"));
    public static final Registry<Block> BLOCK = make("block");
    public static final Registry<Item> ITEM = make("item");
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = make("block_entity_type");
    public static final Registry<MenuType<?>> MENU = make("menu");
    public static final Registry<SoundEvent> SOUND_EVENT = make("sound_event");
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = make("particle_type");
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = make("recipe_serializer");
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = make("creative_mode_tab");
    private static <T> Registry<T> make(String name) { Registry<T> r = new Registry<>(Registries.key(name)); return Registry.register(REGISTRY, r.key().location(), r); }
}
