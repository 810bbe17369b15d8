// Stand-in for Minecraft's TooltipFlag: how detailed a tooltip is.
package net.minecraft.world.item;

public enum TooltipFlag { NORMAL }
