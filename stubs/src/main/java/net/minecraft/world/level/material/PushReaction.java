// Stand-in for Minecraft's PushReaction: how pistons treat a block; kept, no pistons move.
package net.minecraft.world.level.material;

public enum PushReaction { IMMOVEABLE }
