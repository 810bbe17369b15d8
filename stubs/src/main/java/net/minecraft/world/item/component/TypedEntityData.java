// Stand-in for Minecraft's TypedEntityData: saved entity or block entity data together with its type.
package net.minecraft.world.item.component;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.ValueInput;

public record TypedEntityData<T>(T type, CompoundTag tag) {
    public static <T> TypedEntityData<T> of(T type, CompoundTag tag) { return new TypedEntityData<>(type, tag.copy()); }
    public CompoundTag getUnsafe() { return tag; }
    public void loadInto(BlockEntity entity, HolderLookup.Provider registries) { entity.loadWithComponents(new ValueInput(tag.copy())); }
}
