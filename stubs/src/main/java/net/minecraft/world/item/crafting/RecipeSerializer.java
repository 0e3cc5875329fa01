// Stand-in for Minecraft's RecipeSerializer: only the registry type (the stand-in has no recipes).
package net.minecraft.world.item.crafting;

public interface RecipeSerializer<T> {
}
