// Stand-in for Minecraft's CraftingRecipe: a recipe over a crafting grid.
package net.minecraft.world.item.crafting;

public interface CraftingRecipe extends Recipe<CraftingInput> {
}
