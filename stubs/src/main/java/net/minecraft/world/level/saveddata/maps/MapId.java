// Stand-in for Minecraft's MapId: a map's number, as a value.
package net.minecraft.world.level.saveddata.maps;

public record MapId(int id) {}
