// Stand-in for Minecraft's FuelValues: how many ticks each fuel item burns; no tags, no vanilla table.
package net.minecraft.world.level.block.entity;

import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record FuelValues(Map<Item, Integer> burnTimes) {
    public int burnDuration(ItemStack stack) { return burnTimes.getOrDefault(stack.getItem(), 0); }
}
