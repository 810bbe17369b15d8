// Stand-in for Minecraft's Orientation: the wire orientation passed with neighbour updates; carries nothing.
package net.minecraft.world.level.redstone;

public final class Orientation {
    private Orientation() {}
}
