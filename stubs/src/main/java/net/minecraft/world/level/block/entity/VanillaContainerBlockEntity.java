// Stand-in for Minecraft's vanilla container block entities, their shared part: a fixed list of stacks saved as "Items".
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

abstract class VanillaContainerBlockEntity extends BaseContainerBlockEntity {
    private NonNullList<ItemStack> items;

    VanillaContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int size) { super(type, pos, state); items = NonNullList.withSize(size, ItemStack.EMPTY); }

    @Override public int getContainerSize() { return items.size(); }
    @Override protected NonNullList<ItemStack> getItems() { return items; }
    @Override protected void setItems(NonNullList<ItemStack> items) { this.items = items; }
    @Override protected void saveAdditional(ValueOutput out) { super.saveAdditional(out); ContainerHelper.saveAllItems(out, items); }
    /**
     * No loot table is read, unlike the game's hoppers, which skip "Items" when a loot table is
     * set.
     */
    @Override protected void loadAdditional(ValueInput in) { super.loadAdditional(in); items.clear(); ContainerHelper.loadAllItems(in, items); }
}
