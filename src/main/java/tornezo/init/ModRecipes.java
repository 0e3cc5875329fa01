/*
 * The recipe serializer register under the example_radio_mod namespace. It is attached to the mod
 * bus with the other registers but holds no serializer of its own.
 */
package tornezo.init;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModRecipes {
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(BuiltInRegistries.RECIPE_SERIALIZER, "example_radio_mod");
}
