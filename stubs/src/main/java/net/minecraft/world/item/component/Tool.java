// Stand-in for Minecraft's Tool component: marks an item as a mining tool.
package net.minecraft.world.item.component;

public record Tool() {}
