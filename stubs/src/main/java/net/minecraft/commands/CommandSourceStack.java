// Stand-in for Minecraft's CommandSourceStack: who runs a command; carries nothing, as commands stay plain.
package net.minecraft.commands;

public class CommandSourceStack {}
