// Stand-in for Minecraft's AbstractFurnaceBlockEntity: a furnace's three slots and its faces; cooking stays the game's (plain).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;

public abstract class AbstractFurnaceBlockEntity extends VanillaContainerBlockEntity implements WorldlyContainer {
    // Burn and cook timers as the menu reads them; nothing advances them in the stand-in.
    protected final ContainerData dataAccess = new SimpleContainerData(4);

    // Kept, as the game keeps what its cooking would look recipes up by (the cooking itself stays plain).
    private final RecipeType<?> recipeType;

    protected AbstractFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, RecipeType<?> recipeType) { super(type, pos, state, 3); this.recipeType = recipeType; }

    public static void serverTick(ServerLevel level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity furnace) {}
    protected LootContext getLootContext(ServerLevel level, ItemStack queriedStack) { return null; }
    // How long one of this fuel keeps the furnace lit; the burning that reads it stays plain.
    protected int getBurnDuration(FuelValues fuelValues, ItemStack stack) { return fuelValues.burnDuration(stack); }

    // Input from above, fuel from the sides, output (and fuel) from below; nothing goes into the output slot.
    @Override public int[] getSlotsForFace(Direction side) { return side == Direction.DOWN ? new int[] { 2, 1 } : side == Direction.UP ? new int[] { 0 } : new int[] { 1 }; }
    @Override public boolean canPlaceItem(int slot, ItemStack stack) { return slot != 2; }
    @Override public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) { return canPlaceItem(slot, stack); }
    @Override public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) { return true; }
}
