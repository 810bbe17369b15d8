// Stand-in for Minecraft's Inventory: 36 slots (hotbar 0-8), then feet, legs, chest and head armour (36-39) and the offhand (40).
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final Player player;
    private final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    private final NonNullList<ItemStack> equipment = NonNullList.withSize(5, ItemStack.EMPTY);

    public Inventory(Player player) { this.player = player; }

    /** The inventory slot behind an equipment slot; the main hand is hotbar slot 0 (no hotbar selection in the stand-in). */
    public int slotOf(EquipmentSlot slot) {
        return switch (slot) { case MAINHAND -> 0; case FEET -> 36; case LEGS -> 37; case CHEST -> 38; case HEAD -> 39; case OFFHAND -> 40; };
    }
    public NonNullList<ItemStack> getNonEquipmentItems() { return items; }

    private NonNullList<ItemStack> list(int slot) { return slot < 36 ? items : equipment; }
    @Override public int getContainerSize() { return 41; }
    @Override public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty) && equipment.stream().allMatch(ItemStack::isEmpty); }
    @Override public ItemStack getItem(int slot) { return slot >= 0 && slot < 41 ? list(slot).get(slot % 36) : ItemStack.EMPTY; }
    @Override public ItemStack removeItem(int slot, int amount) { return ContainerHelper.removeItem(list(slot), slot % 36, amount); }
    @Override public ItemStack removeItemNoUpdate(int slot) { return ContainerHelper.takeItem(list(slot), slot % 36); }
    @Override public void setItem(int slot, ItemStack stack) { list(slot).set(slot % 36, stack); }
    /**
     * setChanged does nothing here; Minecraft's Inventory counts each change.
     */
    @Override public void setChanged() {}
    @Override public boolean stillValid(Player player) { return !this.player.isRemoved(); }
    @Override public void clearContent() { items.clear(); equipment.clear(); }

    /** Merges into matching stacks, then fills empty slots of the 36; true when anything moved. */
    public boolean add(ItemStack stack) {
        int before = stack.getCount();
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
            ItemStack present = items.get(i);
            if (pass == 0 && !present.isEmpty() && ItemStack.isSameItemSameComponents(present, stack)) {
                int moved = Math.min(getMaxStackSize(present) - present.getCount(), stack.getCount());
                if (moved > 0) { present.grow(moved); stack.shrink(moved); }
            } else if (pass == 1 && present.isEmpty()) items.set(i, stack.split(getMaxStackSize(stack)));
        }
        return stack.getCount() < before;
    }
}
