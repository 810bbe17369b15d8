// Stand-in for Minecraft's MapDecoration: a marker drawn on a map, as a value.
package net.minecraft.world.level.saveddata.maps;

public record MapDecoration(byte x, byte y, byte rot) {}
