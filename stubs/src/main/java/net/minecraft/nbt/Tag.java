// Stand-in for Minecraft's Tag: the common type of saved values (here only compounds and lists are tag objects).
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
