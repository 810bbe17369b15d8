// Stand-in for Minecraft's RecipeType: a named kind of recipe (cooking ones pick a furnace's recipes).
package net.minecraft.world.item.crafting;

public final class RecipeType<T extends Recipe<?>> {
    public static final RecipeType<Recipe<?>> SMELTING = new RecipeType<>("smelting");
    public static final RecipeType<Recipe<?>> SMOKING = new RecipeType<>("smoking");
    private final String name;

    private RecipeType(String name) { this.name = name; }
    @Override public String toString() { return name; }
}
