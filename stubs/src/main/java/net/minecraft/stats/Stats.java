// Stand-in for Minecraft's Stats: the custom statistics in use, by id (statistics are not counted).
package net.minecraft.stats;

import net.minecraft.resources.Identifier;

public final class Stats {
    public static final Identifier INTERACT_WITH_FURNACE = Identifier.withDefaultNamespace("interact_with_furnace");
    public static final Identifier INTERACT_WITH_SMOKER = Identifier.withDefaultNamespace("interact_with_smoker");
    private Stats() {}
}
