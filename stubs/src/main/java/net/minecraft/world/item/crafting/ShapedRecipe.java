// Stand-in for Minecraft's ShapedRecipe: pattern and key as read from data; no matching (the game's rule).
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
    private final List<String> pattern;
    private final Map<Character, Item> key;

    public ShapedRecipe(List<String> pattern, Map<Character, Item> key, ItemStack result) { this.pattern = pattern; this.key = key; }

    public int getWidth() { return pattern.stream().mapToInt(String::length).max().orElse(0); }
    public int getHeight() { return pattern.size(); }
    // Row by row, width cells per row; spaces and short rows are empty cells.
    public List<Optional<Ingredient>> getIngredients() {
        List<Optional<Ingredient>> cells = new ArrayList<>();
        for (String row : pattern)
            for (int x = 0; x < getWidth(); x++)
                cells.add(x < row.length() && row.charAt(x) != ' ' ? Optional.of(Ingredient.of(key.get(row.charAt(x)))) : Optional.empty());
        return cells;
    }
    @Override public boolean matches(CraftingInput input, Level level) { return false; }
}
