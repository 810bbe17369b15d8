// Stand-in for Minecraft's RecipeManager: the recipes read from data files; shaped crafting ones become ShapedRecipes, no matching.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class RecipeManager {
    private final List<RecipeHolder<?>> recipes = new ArrayList<>();

    public RecipeManager(Map<Identifier, JsonObject> files) {
        files.forEach((id, json) -> recipes.add(new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, id),
                json.get("type").getAsString().endsWith("crafting_shaped") ? shaped(json) : null)));
    }

    public Collection<RecipeHolder<?>> getRecipes() { return recipes; }

    private static ShapedRecipe shaped(JsonObject json) {
        List<String> pattern = new ArrayList<>();
        json.getAsJsonArray("pattern").forEach(row -> pattern.add(row.getAsString()));
        Map<Character, Item> key = new LinkedHashMap<>();
        // An ingredient is an item id, or a list of them of which the first stands for the rest; tags resolve to no item.
        json.getAsJsonObject("key").entrySet().forEach(e -> key.put(e.getKey().charAt(0), item(e.getValue().isJsonArray() ? e.getValue().getAsJsonArray().get(0) : e.getValue())));
        JsonObject result = json.getAsJsonObject("result");
        return new ShapedRecipe(pattern, key, new ItemStack(item(result.get("id")), result.has("count") ? result.get("count").getAsInt() : 1));
    }

    private static Item item(JsonElement id) { return BuiltInRegistries.ITEM.getValue(Identifier.parse(id.getAsString())); }
}
