// Stand-in for Minecraft's ValueOutput: writes named values into a CompoundTag (no codecs: stacks in ItemStack.save form).
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public class ValueOutput {
    private final CompoundTag tag;

    public ValueOutput(CompoundTag tag) { this.tag = tag; }

    public void putInt(String key, int value) { tag.putInt(key, value); }
    public void putByte(String key, byte value) { tag.putByte(key, value); }
    /** Keeps an immutable value (a name, a component) as it is. */
    public void store(String key, Object value) { tag.putValue(key, value); }
    public void putItem(String key, ItemStack stack) { tag.put(key, stack.save()); }

    public ValueOutputList childrenList(String key) { return new ValueOutputList((ListTag) tag.put(key, new ListTag())); }

    public static final class ValueOutputList {
        private final ListTag list;
        ValueOutputList(ListTag list) { this.list = list; }
        public ValueOutput addChild() { CompoundTag child = new CompoundTag(); list.add(child); return new ValueOutput(child); }
    }
}
