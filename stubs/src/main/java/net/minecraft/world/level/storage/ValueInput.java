// Stand-in for Minecraft's ValueInput: reads named values back from a CompoundTag, stacks included.
package net.minecraft.world.level.storage;

import java.util.List;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class ValueInput {
    private final CompoundTag tag;

    public ValueInput(CompoundTag tag) { this.tag = tag; }

    public int getIntOr(String key, int fallback) { return tag.getIntOr(key, fallback); }
    public byte getByteOr(String key, byte fallback) { return tag.getByte(key).orElse(fallback); }
    /**
     * Takes a Class, where the game's read takes a Codec.
     */
    public <T> Optional<T> read(String key, Class<T> type) { return tag.getValue(key, type); }
    public ItemStack getItem(String key) { return tag.getCompound(key).map(ItemStack::parse).orElse(ItemStack.EMPTY); }

    public List<ValueInput> childrenListOrEmpty(String key) {
        return tag.getListOrEmpty(key).stream().filter(CompoundTag.class::isInstance).map(t -> new ValueInput((CompoundTag) t)).toList();
    }
}
