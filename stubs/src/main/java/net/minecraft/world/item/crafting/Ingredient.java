// Stand-in for Minecraft's Ingredient: the items that fill one recipe cell.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;

public record Ingredient(List<Holder<Item>> values) {
    public static Ingredient of(Item item) { return new Ingredient(item == null ? List.of() : List.of(Holder.direct(item))); }
    public Stream<Holder<Item>> items() { return values.stream(); }
}
