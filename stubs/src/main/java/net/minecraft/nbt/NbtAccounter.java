// Stand-in for Minecraft's NbtAccounter: a read-size limit; the stand-in reads no files, so it limits nothing.
package net.minecraft.nbt;

public final class NbtAccounter {
    public static NbtAccounter unlimitedHeap() { return new NbtAccounter(); }
}
