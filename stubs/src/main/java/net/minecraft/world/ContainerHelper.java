// Stand-in for Minecraft's ContainerHelper: stack removal from slot lists, and saving slots as an "Items" list.
package net.minecraft.world;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class ContainerHelper {
    public static ItemStack removeItem(List<ItemStack> items, int slot, int amount) {
        return slot >= 0 && slot < items.size() && amount > 0 && !items.get(slot).isEmpty() ? items.get(slot).split(amount) : ItemStack.EMPTY;
    }
    public static ItemStack takeItem(List<ItemStack> items, int slot) {
        return slot >= 0 && slot < items.size() ? items.set(slot, ItemStack.EMPTY) : ItemStack.EMPTY;
    }
    // One entry per filled slot: {Slot, item}.
    public static void saveAllItems(ValueOutput out, NonNullList<ItemStack> items) {
        ValueOutput.ValueOutputList list = out.childrenList("Items");
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) continue;
            ValueOutput entry = list.addChild();
            entry.putByte("Slot", (byte) i);
            // This stub writes each stack as a nested "item" child next to "Slot", while the game
            // writes the stack's own fields inline beside "Slot".
            entry.putItem("item", items.get(i));
        }
    }
    public static void loadAllItems(ValueInput in, NonNullList<ItemStack> items) {
        for (ValueInput entry : in.childrenListOrEmpty("Items")) {
            int slot = entry.getByteOr("Slot", (byte) -1) & 255;
            if (slot < items.size()) items.set(slot, entry.getItem("item"));
        }
    }
    private ContainerHelper() {}
}
