// Stand-in for Minecraft's HopperBlockEntity: five slots; pushes into and pulls from containers through their faces.
package net.minecraft.world.level.block.entity;

import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class HopperBlockEntity extends VanillaContainerBlockEntity {
    public HopperBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityTypes.HOPPER, pos, state, 5); }

    @Override protected Component getDefaultName() { return Component.translatable("container.hopper"); }
    // The hopper screen is not part of the stand-in.
    @Override protected AbstractContainerMenu createMenu(int id, Inventory inventory) { return null; }

    private static int[] slots(Container container, Direction face) {
        return container instanceof WorldlyContainer worldly && face != null ? worldly.getSlotsForFace(face) : IntStream.range(0, container.getContainerSize()).toArray();
    }

    /** Moves as much of the stack as fits into the slots the face offers; returns what is left. */
    public static ItemStack addItem(Container from, Container to, ItemStack stack, Direction face) {
        for (int slot : slots(to, face)) {
            if (stack.isEmpty()) break;
            if (!to.canPlaceItem(slot, stack) || to instanceof WorldlyContainer worldly && face != null && !worldly.canPlaceItemThroughFace(slot, stack, face)) continue;
            ItemStack present = to.getItem(slot);
            int room = to.getMaxStackSize(stack) - present.getCount();
            if (room <= 0 || !present.isEmpty() && !ItemStack.isSameItemSameComponents(present, stack)) continue;
            if (present.isEmpty()) to.setItem(slot, stack.split(room));
            else { present.grow(Math.min(room, stack.getCount())); stack.shrink(Math.min(room, stack.getCount())); to.setChanged(); }
        }
        return stack;
    }

    /** Pulls one item from the container above through its bottom face; false when nothing could move. */
    public static boolean suckInItems(Level level, HopperBlockEntity hopper) {
        if (!(level.getBlockEntity(hopper.getBlockPos().above()) instanceof Container source)) return false;
        for (int slot : slots(source, Direction.DOWN)) {
            ItemStack present = source.getItem(slot);
            if (present.isEmpty() || source instanceof WorldlyContainer worldly && !worldly.canTakeItemThroughFace(slot, present, Direction.DOWN)) continue;
            if (addItem(source, hopper, present.copyWithCount(1), null).isEmpty()) {
                source.removeItem(slot, 1);
                return true;
            }
        }
        return false;
    }
}
