// Stand-in for Minecraft's ContainerInput: the kinds of menu clicks in use (a plain click).
package net.minecraft.world.inventory;

public enum ContainerInput { PICKUP }
