/*
 * A two-half bookcase built on MannequinBlock that adds OPEN and uses the inherited POWERED and
 * FACING properties. The lower half holds the state that counts, and updateShape copies it into
 * the upper half. A click on the handle with an empty hand, or a change in the redstone power
 * reaching either cell, calls setOpen on the lower half. setOpen writes the lower half with
 * UPDATE_ALL, and the resulting neighbour update carries the change to the upper half.
 */
package camilo.scriptorium;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A two-high bookcase that opens from its handle or by redstone. */
public final class SecretBookcaseBlock extends MannequinBlock {
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;

    /**
     * One outline shape per horizontal facing, made from a slab 5 pixels thick spanning z 11 to 16
     * of the model.
     */
    private static final Map<Direction, VoxelShape> SHAPES = Shapes.rotateHorizontal(Block.box(0, 0, 11, 16, 16, 16));

    public SecretBookcaseBlock(String finish, BlockBehaviour.Properties properties) {
        super(FurnitureKind.SECRET_BOOKCASE, finish, properties);
        registerDefaultState(defaultBlockState().setValue(OPEN, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(OPEN);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        var state = super.getStateForPlacement(context);
        // The bookcase is placed open if either cell it will fill already receives power. POWERED
        // is set to match, so that neighborChanged does not read the existing power as a new
        // change.
        var powered = context.getLevel().hasNeighborSignal(context.getClickedPos())
                || context.getLevel().hasNeighborSignal(context.getClickedPos().above());
        // A null result from the superclass means there is no room above, and that refusal is
        // passed on unchanged.
        return state == null
                ? null
                : state.setValue(OPEN, powered).setValue(POWERED, powered);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The outline depends only on the facing, so both halves, open or closed, use the same
        // shape.
        return SHAPES.get(DisplayLayout.facing(state));
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighbor, RandomSource random) {
        var result = super.updateShape(state, level, ticks, pos, direction, neighborPos, neighbor, random);
        // The superclass returns air when the partner half is gone; in that case there is nothing
        // to copy.
        if (result.isAir()) {
            return result;
        }
        // When the update comes from the partner cell and that cell is this block, this half
        // copies OPEN, POWERED and FACING from it. For example, setOpen writes OPEN=true on the
        // lower half, the upper half receives the shape update from below, and it becomes open
        // too.
        if (direction == (state.getValue(HALF) == DoubleBlockHalf.LOWER ? Direction.UP : Direction.DOWN)
                && neighbor.is(this)) {
            return state.setValue(OPEN, neighbor.getValue(OPEN))
                    .setValue(POWERED, neighbor.getValue(POWERED))
                    .setValue(FACING, neighbor.getValue(FACING));
        }
        return state;
    }

    @Override
    protected InteractionResult interact(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Both halves look up the lower cell, because that cell holds the OPEN value the toggle
        // reads.
        var base = inventoryPosition(state, pos);
        var lower = level.getBlockState(base);
        // The handle works only without sneaking and with an empty hand. Any other click goes to
        // MannequinBlock.interact, which sends it on to the lower half.
        if (!player.isShiftKeyDown() && stack.isEmpty() && isHandle(lower, base, hit.getLocation())) {
            // Only the server toggles the bookcase, and spectators cannot, but SUCCESS is returned
            // on both sides so the click is used up.
            if (!level.isClientSide() && !player.isSpectator()) {
                setOpen(level, base, lower, !lower.getValue(OPEN));
            }
            return InteractionResult.SUCCESS;
        }
        return super.interact(stack, state, level, pos, player, hand, hit);
    }

    public static boolean isHandle(BlockState lower, BlockPos base, Vec3 hit) {
        var local = DisplayLayout.local(lower, base, hit);
        // The handle band is local x above 0.32 and local y strictly between 0.75 and 1.25, as
        // computed by DisplayLayout.local. For example, x 0.5 with y 1.0 hits the handle, while y
        // 1.3 does not.
        return local.x > 0.32 && local.y > 0.75 && local.y < 1.25;
    }

    public void setOpen(Level level, BlockPos base, BlockState state, boolean open) {
        // Returns at once when the value is unchanged, so repeated requests play no sound and send
        // no block update.
        if (state.getValue(OPEN) == open) {
            return;
        }
        // UPDATE_ALL notifies the neighbours, including the upper half, which then copies OPEN
        // through updateShape.
        level.setBlock(base, state.setValue(OPEN, open), Block.UPDATE_ALL);
        // With a null player, the sound at volume 0.7 and pitch 0.8 is heard by all nearby
        // players, the one who clicked included.
        level.playSound(null, base, open ? SoundEvents.WOODEN_DOOR_OPEN : SoundEvents.WOODEN_DOOR_CLOSE, SoundSource.BLOCKS, 0.7F, 0.8F);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor, Orientation orientation, boolean moved) {
        if (level.isClientSide()) {
            return;
        }
        // A change next to either half is handled at the lower cell. If that cell is no longer
        // this block, as while the pair is being removed, nothing happens.
        var base = inventoryPosition(state, pos);
        var lower = level.getBlockState(base);
        if (!lower.is(this)) {
            return;
        }
        // Power reaching either of the two cells counts as powered.
        var powered = level.hasNeighborSignal(base) || level.hasNeighborSignal(base.above());
        // Only a change in power opens or closes the bookcase. For example, if it is powered and
        // then shut by hand, later updates that keep the power on leave it shut.
        if (powered != lower.getValue(POWERED)) {
            setOpen(level, base, lower, powered);
            // The state is read again because setOpen may have just written the cell; reusing
            // lower would undo the new OPEN value.
            level.setBlock(base, level.getBlockState(base).setValue(POWERED, powered), Block.UPDATE_ALL);
        }
    }
}
