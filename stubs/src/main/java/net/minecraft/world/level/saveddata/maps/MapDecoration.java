// Stand-in for Minecraft's MapDecoration: a marker drawn on a map (map drawing stays plain, so none are made).
package net.minecraft.world.level.saveddata.maps;

public record MapDecoration() {}
