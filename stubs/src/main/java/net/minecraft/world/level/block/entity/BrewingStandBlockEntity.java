// Stand-in for Minecraft's BrewingStandBlockEntity: three bottles, a reagent and fuel by face; brewing stays the game's (plain).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.BrewingStandMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

public class BrewingStandBlockEntity extends VanillaContainerBlockEntity implements WorldlyContainer {
    protected final ContainerData dataAccess = new SimpleContainerData(2);

    public BrewingStandBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityTypes.BREWING_STAND, pos, state, 5); }

    @Override protected Component getDefaultName() { return Component.translatable("container.brewing"); }
    @Override protected AbstractContainerMenu createMenu(int id, Inventory inventory) { return new BrewingStandMenu(id, inventory, this, dataAccess); }
    // Reagent from above, bottles and fuel from the sides, bottles and reagent from below.
    @Override public int[] getSlotsForFace(Direction side) { return side == Direction.UP ? new int[] { 3 } : side == Direction.DOWN ? new int[] { 0, 1, 2, 3 } : new int[] { 0, 1, 2, 4 }; }
    /**
     * Looser than the game: slot 3 takes any item, not only brewing ingredients, and bottle slots
     * take any stack with potion contents, filled or not, but not glass bottles.
     */
    @Override public boolean canPlaceItem(int slot, ItemStack stack) { return slot == 4 ? stack.is(Items.BLAZE_POWDER) : slot == 3 || stack.has(DataComponents.POTION_CONTENTS); }
    @Override public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) { return canPlaceItem(slot, stack); }
    /**
     * The game lets slot 3 out only when it holds a glass bottle.
     */
    @Override public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) { return true; }
}
