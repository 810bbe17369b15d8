/*
 * Furnace block entity shared by both stove variants. It reads the StoveBlock smoker flag to
 * choose the recipe type, the menu, the burn time and the block state given to loot. Both the
 * constructor and smoker() cast the current block to StoveBlock, so this entity may only exist at
 * a StoveBlock.
 */
package camilo.scriptorium;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.inventory.SmokerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.FuelValues;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.loot.NeoForgeLootContextParams;

public final class StoveEntity extends AbstractFurnaceBlockEntity {
    public StoveEntity(BlockPos pos, BlockState state) {
        // The recipe type is fixed when the entity is built, from the block state it is given,
        // while smoker() reads the state again on each call.
        super(Content.STOVES.get(), pos, state,
                ((StoveBlock) state.getBlock()).smoker ? RecipeType.SMOKING : RecipeType.SMELTING);
    }

    private boolean smoker() {
        // Throws ClassCastException if the block at this entity's state is not a StoveBlock.
        return ((StoveBlock) getBlockState().getBlock()).smoker;
    }

    @Override
    protected Component getDefaultName() {
        // The name follows the block's translation key, so each finish shows its own title.
        return Component.translatable(getBlockState().getBlock().getDescriptionId());
    }

    @Override
    protected AbstractContainerMenu createMenu(int id, Inventory inventory) {
        // dataAccess gives the menu the fuel and progress values. SmokerMenu or FurnaceMenu is
        // chosen to match the stove variant.
        return smoker()
                ? new SmokerMenu(id, inventory, this, dataAccess)
                : new FurnaceMenu(id, inventory, this, dataAccess);
    }

    @Override
    protected int getBurnDuration(FuelValues fuelValues, ItemStack stack) {
        // A smoker cooks twice as fast, so its fuel burns half as long, as on the vanilla smoker.
        int duration = super.getBurnDuration(fuelValues, stack);
        // Integer division halves the time, so a fuel worth 1600 ticks gives 800, and a fuel worth
        // 1 tick gives 0.
        return smoker() ? duration / 2 : duration;
    }

    @Override
    protected LootContext getLootContext(ServerLevel level, ItemStack queriedStack) {
        // Loot gets a vanilla smoker or furnace state with this stove's FACING and LIT values, so
        // that loot conditions written for vanilla blocks also match this stove.
        var state = (smoker() ? Blocks.SMOKER : Blocks.FURNACE).defaultBlockState()
                .setValue(AbstractFurnaceBlock.FACING, getBlockState().getValue(AbstractFurnaceBlock.FACING))
                .setValue(AbstractFurnaceBlock.LIT, getBlockState().getValue(AbstractFurnaceBlock.LIT));
        // Builds a CONTAINER_PROCESS context. An empty queried stack is left out rather than
        // passed, and no random sequence is given.
        return new LootContext.Builder(new LootParams.Builder(level)
                .withParameter(LootContextParams.BLOCK_STATE, state)
                .withParameter(LootContextParams.BLOCK_ENTITY, this)
                .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(getBlockPos()))
                .withParameter(LootContextParams.CONTAINER, this)
                .withOptionalParameter(NeoForgeLootContextParams.QUERIED_STACK, queriedStack.isEmpty() ? null : queriedStack)
                .create(LootContextParamSets.CONTAINER_PROCESS))
                .create(Optional.empty());
    }
}
