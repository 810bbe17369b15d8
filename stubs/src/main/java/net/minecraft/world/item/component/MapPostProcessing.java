// Stand-in for Minecraft's MapPostProcessing: what taking a cartography result does to the map.
package net.minecraft.world.item.component;

public enum MapPostProcessing { LOCK, SCALE }
