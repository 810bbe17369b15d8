// Stand-in for Minecraft's AbstractContainerMenu: slots, data slots, a carried stack, clicks, shift-moves and client sync.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final MenuType<?> menuType;
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;
    // The client's menu for this one, when a client is running; broadcastChanges copies into it.
    public AbstractContainerMenu clientCopy;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) { this.menuType = menuType; this.containerId = containerId; }

    public MenuType<?> getType() { return menuType; }
    public abstract ItemStack quickMoveStack(Player player, int index);
    public abstract boolean stillValid(Player player);
    public boolean clickMenuButton(Player player, int id) { return false; }
    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack stack) { carried = stack; }

    protected Slot addSlot(Slot slot) { slot.index = slots.size(); slots.add(slot); return slot; }
    protected void addStandardInventorySlots(Container inventory, int x, int y) {
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, 9 + row * 9 + col, x + col * 18, y + row * 18));
        for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col, x + col * 18, y + 58));
    }
    protected DataSlot addDataSlot(DataSlot slot) { dataSlots.add(slot); return slot; }
    protected void addDataSlots(ContainerData data) { for (int i = 0; i < data.getCount(); i++) addDataSlot(DataSlot.forContainer(data, i)); }
    protected static void checkContainerSize(Container container, int size) {
        if (container.getContainerSize() < size) throw new IllegalArgumentException("Container size " + container.getContainerSize() + " is smaller than expected " + size);
    }

    public static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block) && player.canInteractWithBlock(pos, 4.0), true);
    }

    // A left click (button 0) moves whole stacks, a right click one item or half a stack.
    public void clicked(int slotId, int button, ContainerInput input, Player player) {
        // The input kind is ignored, so every click acts as a plain pickup, and a click outside
        // the slots is ignored; Minecraft drops the carried stack on a click outside the menu.
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        ItemStack inSlot = slot.getItem();
        if (inSlot.isEmpty()) {
            if (!carried.isEmpty() && slot.mayPlace(carried))
                slot.setByPlayer(carried.split(Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried))));
        } else if (slot.mayPickup(player)) {
            if (carried.isEmpty()) {
                carried = slot.remove(button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2);
                slot.onTake(player, carried);
            } else if (slot.mayPlace(carried)) {
                if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                    int moved = Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried) - inSlot.getCount());
                    if (moved > 0) { inSlot.grow(moved); carried.shrink(moved); }
                } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                    slot.setByPlayer(carried);
                    carried = inSlot;
                }
            } else if (ItemStack.isSameItemSameComponents(inSlot, carried) && inSlot.getCount() + carried.getCount() <= carried.getMaxStackSize()) {
                // An output slot: the whole result joins the matching stack already carried.
                ItemStack taken = slot.remove(inSlot.getCount());
                // Only a whole result that fits is taken here; Minecraft takes as many items as
                // still fit in the carried stack.
                carried.grow(taken.getCount());
                slot.onTake(player, taken);
            }
        }
        slot.setChanged();
    }

    // Fills matching stacks first, then empty slots, in slot order (or reversed); true when anything moved.
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack inSlot = slot.getItem();
                if (!slot.mayPlace(stack)) continue;
                int max = slot.getMaxStackSize(stack);
                if (pass == 0 && stack.isStackable() && !inSlot.isEmpty() && ItemStack.isSameItemSameComponents(inSlot, stack) && inSlot.getCount() < max) {
                    int amount = Math.min(stack.getCount(), max - inSlot.getCount());
                    inSlot.grow(amount);
                    stack.shrink(amount);
                    slot.setChanged();
                    moved = true;
                } else if (pass == 1 && inSlot.isEmpty()) {
                    slot.setByPlayer(stack.split(Math.min(stack.getCount(), max)));
                    slot.setChanged();
                    moved = true;
                }
            }
        }
        return moved;
    }

    public void slotsChanged(Container container) { broadcastChanges(); }

    // Copies data slots, slot stacks and the carried stack to the client copy, where they differ.
    public void broadcastChanges() {
        if (clientCopy == null) return;
        for (int i = 0; i < Math.min(dataSlots.size(), clientCopy.dataSlots.size()); i++) clientCopy.dataSlots.get(i).set(dataSlots.get(i).get());
        for (int i = 0; i < Math.min(slots.size(), clientCopy.slots.size()); i++) {
            ItemStack stack = slots.get(i).getItem();
            if (!ItemStack.matches(stack, clientCopy.slots.get(i).getItem())) clientCopy.slots.get(i).set(stack.copy());
        }
        clientCopy.carried = carried.copy();
    }

    // On the server side the carried stack goes back to the player (or is dropped).
    public void removed(Player player) {
        if (!carried.isEmpty() && !player.level().isClientSide()) giveOrDrop(player, carried);
        carried = ItemStack.EMPTY;
    }
    protected void clearContainer(Player player, Container container) {
        if (player.level().isClientSide()) return;
        for (int i = 0; i < container.getContainerSize(); i++) giveOrDrop(player, container.removeItemNoUpdate(i));
    }
    private static void giveOrDrop(Player player, ItemStack stack) {
        if (!stack.isEmpty() && !player.getInventory().add(stack)) player.drop(stack, false);
    }

    // 0 when empty or no container; otherwise 1 plus the fill fraction (each slot against its own cap) scaled to 14.
    public static int getRedstoneSignalFromBlockEntity(BlockEntity entity) {
        if (!(entity instanceof Container container) || container.isEmpty()) return 0;
        float fill = 0;
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.getItem(i);
            if (!stack.isEmpty()) fill += (float) stack.getCount() / container.getMaxStackSize(stack);
        }
        return 1 + (int) Math.floor(fill / container.getContainerSize() * 14);
    }
}
