// Stand-in for Minecraft's Potion: a named potion type; no effects.
package net.minecraft.world.item.alchemy;

public record Potion(String name) {
}
