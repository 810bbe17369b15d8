// Stand-in for Minecraft's Difficulty: the difficulty in use.
package net.minecraft.world;

public enum Difficulty { PEACEFUL }
