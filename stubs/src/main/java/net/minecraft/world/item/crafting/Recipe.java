// Stand-in for Minecraft's Recipe: something that may match an input; results are the game's.
package net.minecraft.world.item.crafting;

import net.minecraft.world.level.Level;

public interface Recipe<I> {
    boolean matches(I input, Level level);
}
