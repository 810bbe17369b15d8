// Stand-in for Minecraft's NbtUtils: a block state as {Name, Properties}, the state itself kept as the properties value.
package net.minecraft.nbt;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;

public final class NbtUtils {
    public static CompoundTag writeBlockState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", String.valueOf(BuiltInRegistries.BLOCK.getKey(state.getBlock())));
        tag.putValue("Properties", state);
        return tag;
    }
    private NbtUtils() {}
}
