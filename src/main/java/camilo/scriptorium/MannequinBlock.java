/*
 * A block two cells tall, built on FurnitureBlock, whose HALF property marks each cell as the
 * lower or upper half. Placement checks that the cell above is free, and setPlacedBy then writes
 * the upper half there. updateShape turns a half to air when its partner is gone. Clicks on the
 * upper half are sent to the lower position, the only half given a block entity or loot. When a
 * player who prevents drops breaks the upper half, the lower half is cleared without drops.
 */
package camilo.scriptorium;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;

/** A two-block piece; only the lower half holds the block entity and drops. */
public class MannequinBlock extends FurnitureBlock {
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;

    public MannequinBlock(FurnitureKind kind, String finish, BlockBehaviour.Properties properties) {
        super(kind, finish, properties);
        // LOWER is the default value; setPlacedBy writes the UPPER copy above the placed cell.
        registerDefaultState(defaultBlockState().setValue(HALF, DoubleBlockHalf.LOWER));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // HALF must be in the state definition, because setValue and getValue throw for a property
        // the block does not declare.
        builder.add(HALF);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The upper half gets no block entity, so the inventory exists only once, in the lower
        // cell.
        return state.getValue(HALF) == DoubleBlockHalf.LOWER
                ? super.newBlockEntity(pos, state)
                : null;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returns null, refusing placement, when the clicked cell is at the world's top height or
        // the cell above cannot be replaced; for example, with getMaxY 319, a click at y 319 is
        // refused.
        return context.getClickedPos().getY() < context.getLevel().getMaxY()
                && context.getLevel().getBlockState(context.getClickedPos().above()).canBeReplaced(context)
                ? super.getStateForPlacement(context)
                : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity by, ItemStack stack) {
        // The upper state is derived from the placed state, so it keeps the other property values
        // and changes only HALF.
        level.setBlock(pos.above(), state.setValue(HALF, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        // other is the side where the partner half should be: up from the lower half, down from
        // the upper half.
        var other = state.getValue(HALF) == DoubleBlockHalf.LOWER ? Direction.UP : Direction.DOWN;
        // A half becomes air only when the update comes from its partner's side and that neighbour
        // is not this block or has the same HALF, as with two stacked lowers; for example,
        // removing the upper half makes the lower one see air above and vanish.
        return direction == other
                && (!neighborState.is(this) || neighborState.getValue(HALF) == state.getValue(HALF))
                ? Blocks.AIR.defaultBlockState()
                : state;
    }

    @Override
    protected InteractionResult interact(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The upper half forwards to the lower position and the lower position's current state, so
        // the superclass works with the cell that holds the block entity.
        var base = state.getValue(HALF) == DoubleBlockHalf.UPPER ? pos.below() : pos;
        return super.interact(stack, level.getBlockState(base), level, base, player, hand, hit);
    }

    @Override
    protected BlockPos inventoryPosition(BlockState state, BlockPos pos) {
        // Gives the same lower-cell mapping as interact; SecretBookcaseBlock uses it to find the
        // cell that holds its state.
        return state.getValue(HALF) == DoubleBlockHalf.UPPER ? pos.below() : pos;
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        var result = super.playerWillDestroy(level, pos, state, player);
        // Runs only on the server, for a player whose breaking gives no drops, on the upper half,
        // and only while the lower cell is still this block.
        if (!level.isClientSide()
                && player.preventsBlockDrops()
                && state.getValue(HALF) == DoubleBlockHalf.UPPER
                && level.getBlockState(pos.below()).is(this)) {
            // Clears the lower half first with UPDATE_SUPPRESS_DROPS, so that the pair yields no
            // loot.
            level.setBlock(pos.below(), Blocks.AIR.defaultBlockState(), Block.UPDATE_SUPPRESS_DROPS | Block.UPDATE_NEIGHBORS | Block.UPDATE_CLIENTS);
        }
        return result;
    }

    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // The upper half drops nothing, so a broken pair drops its loot once, from the lower half.
        return state.getValue(HALF) == DoubleBlockHalf.UPPER ? List.of() : super.getDrops(state, params);
    }
}
