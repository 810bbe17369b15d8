// Stand-in for Minecraft's WorldOptions: the seed and generation switches of a new world (world creation stays plain).
package net.minecraft.world.level.levelgen;

public record WorldOptions(long seed, boolean generateStructures, boolean generateBonusChest) {}
