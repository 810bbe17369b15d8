// Stand-in for Minecraft's Commands: commands stay plain, so performing one does nothing.
package net.minecraft.commands;

public class Commands {
    public void performPrefixedCommand(CommandSourceStack source, String command) {}
}
