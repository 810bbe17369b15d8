// Stand-in for Minecraft's LootContextParamSets: the named sets a loot context is created for (not checked).
package net.minecraft.world.level.storage.loot.parameters;

public enum LootContextParamSets { CONTAINER_PROCESS }
