// Stand-in for Minecraft's FriendlyByteBuf: a growable byte buffer that reads back, in order, what was written.
package net.minecraft.network;

import java.util.Arrays;

import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    private byte[] data = new byte[16];
    private int written, read;

    public FriendlyByteBuf writeByte(int value) {
        if (written == data.length) data = Arrays.copyOf(data, written * 2);
        data[written++] = (byte) value;
        return this;
    }
    public byte readByte() {
        if (read >= written) throw new IndexOutOfBoundsException("Read past the written bytes");
        return data[read++];
    }
    public FriendlyByteBuf writeVarInt(int value) {
        for (; (value & ~0x7F) != 0; value >>>= 7) writeByte(value & 0x7F | 0x80);
        return writeByte(value);
    }
    public int readVarInt() {
        int value = 0;
        // There is no length cap here, whereas Minecraft throws once a varint runs past five
        // bytes.
        for (int shift = 0; ; shift += 7) {
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }
    /**
     * Writes three varints here, whereas Minecraft writes the position as one packed long.
     */
    public FriendlyByteBuf writeBlockPos(BlockPos pos) { return writeVarInt(pos.getX()).writeVarInt(pos.getY()).writeVarInt(pos.getZ()); }
    public BlockPos readBlockPos() { return new BlockPos(readVarInt(), readVarInt(), readVarInt()); }
}
