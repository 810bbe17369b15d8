// Stand-in for Minecraft's NbtIo: NBT files stay plain (nothing is written, reading gives an empty compound).
package net.minecraft.nbt;

import java.io.IOException;
import java.nio.file.Path;

public final class NbtIo {
    public static void writeCompressed(CompoundTag tag, Path path) throws IOException {}
    public static CompoundTag readCompressed(Path path, NbtAccounter accounter) throws IOException { return new CompoundTag(); }
    private NbtIo() {}
}
