/*
 * Implements a thin hanging panel block in two variants chosen by the curtain flag. Plain panels
 * stand anywhere and collide. Curtain panels have no collision, need a sturdy block above their
 * column, and open or close as a group. Placement and every neighbour update pass through
 * canSurvive and connections, so the LEFT, RIGHT, TOP and BOTTOM flags are recomputed from
 * same-block, same-facing neighbours. Clicking a curtain walks the connected panels breadth-first
 * and writes one shared OPEN value to each, and getShape then picks an outline from those flags.
 */
package camilo.scriptorium;

import com.mojang.serialization.MapCodec;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class TextileBlock extends HorizontalDirectionalBlock {
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;
    public static final BooleanProperty LEFT = BooleanProperty.create("left");
    public static final BooleanProperty RIGHT = BooleanProperty.create("right");
    public static final BooleanProperty TOP = BooleanProperty.create("top");
    public static final BooleanProperty BOTTOM = BooleanProperty.create("bottom");
    /**
     * Set per block instance; it decides survival, interaction, outline and collision.
     */
    private final boolean curtain;
    /**
     * A full 16 by 16 panel two pixels thick across the middle of the block (z 7 to 9), rotated
     * once for each horizontal facing.
     */
    private static final Map<Direction, VoxelShape> CLOSED_SHAPES =
            Shapes.rotateHorizontal(Block.box(0, 0, 7, 16, 16, 9));
    /**
     * Eight outlines for open curtains, indexed by a mask where bit 1 is LEFT, bit 2 is RIGHT and
     * bit 4 is TOP. A set bit drops that edge, so mask 0 gives both 2.5-pixel side strips plus the
     * top rail, and mask 7 gives an empty shape.
     */
    private static final List<Map<Direction, VoxelShape>> OPEN_SHAPES =
            IntStream.range(0, 8).mapToObj(mask -> Shapes.rotateHorizontal(Shapes.or(
                    ((mask & 1) == 0) ? Block.box(13.5, 0, 7, 16, 16, 9) : Shapes.empty(),
                    ((mask & 2) == 0) ? Block.box(0, 0, 7, 2.5, 16, 9) : Shapes.empty(),
                    ((mask & 4) == 0) ? Block.box(0, 15, 7, 16, 16, 9) : Shapes.empty()))).toList();

    public TextileBlock(boolean curtain, BlockBehaviour.Properties properties) {
        super(properties);
        this.curtain = curtain;
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH).setValue(OPEN, false)
                .setValue(LEFT, false).setValue(RIGHT, false).setValue(TOP, false).setValue(BOTTOM, false));
    }

    @Override
    protected MapCodec<TextileBlock> codec() {
        // Being a curtain is no block property, so the codec builds blocks of this block's variant.
        return simpleCodec(properties -> new TextileBlock(curtain, properties));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, OPEN, LEFT, RIGHT, TOP, BOTTOM);
    }

    /**
     * Panels connect only when they are this exact block instance and share a facing, so the
     * curtain and plain variants, or panels turned differently, never join.
     */
    private boolean matches(BlockState state, BlockState other) {
        return other.is(this) && other.getValue(FACING) == state.getValue(FACING);
    }

    /**
     * LEFT looks clockwise from FACING and RIGHT counter-clockwise; for example, facing north,
     * LEFT checks the east neighbour and RIGHT the west one.
     */
    private BlockState connections(BlockState state, LevelReader level, BlockPos pos) {
        Direction facing = state.getValue(FACING);
        return state
                .setValue(LEFT, matches(state, level.getBlockState(pos.relative(facing.getClockWise()))))
                .setValue(RIGHT, matches(state, level.getBlockState(pos.relative(facing.getCounterClockWise()))))
                .setValue(TOP, matches(state, level.getBlockState(pos.above())))
                .setValue(BOTTOM, matches(state, level.getBlockState(pos.below())));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
        // Returning null cancels placement when a curtain has nothing to hang from.
        return canSurvive(state, context.getLevel(), context.getClickedPos())
                ? connections(state, context.getLevel(), context.getClickedPos()) : null;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        if (!curtain) {
            return true;
        }

        // Climb through the column of matching panels above. The first other block, or the
        // position just past the world's top, must have a sturdy bottom face. For example, panels
        // at y 60 to 62 under a ceiling at 63 climb to 63 and test the ceiling.
        BlockPos support = pos.above();
        while (support.getY() <= level.getMaxY() && matches(state, level.getBlockState(support))) {
            support = support.above();
        }
        return level.getBlockState(support).isFaceSturdy(level, support, Direction.DOWN);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighborPos, BlockState neighbor, RandomSource random) {
        // Runs on every neighbour change. Losing support turns the top panel to air, which updates
        // the panel below; that panel's climb now stops at air, so a whole column clears from the
        // top down.
        return canSurvive(state, level, pos) ? connections(state, level, pos) : Blocks.AIR.defaultBlockState();
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hit) {
        if (!curtain) {
            return InteractionResult.PASS;
        }
        // Client and spectator clicks still return SUCCESS but change nothing.
        if (!level.isClientSide() && !player.isSpectator()) {
            // The new value comes from the clicked panel alone, so a group with mixed OPEN states
            // ends up uniform.
            boolean open = !state.getValue(OPEN);
            // Breadth-first search over up, down and the two sideways directions of the clicked
            // panel's facing. Every position reached is marked visited, but only matching ones are
            // expanded.
            ArrayDeque<BlockPos> pending = new ArrayDeque<>();
            HashSet<BlockPos> visited = new HashSet<>();
            List<BlockPos> panels = new ArrayList<>();
            pending.add(pos);
            while (!pending.isEmpty()) {
                BlockPos current = pending.removeFirst();
                if (!visited.add(current)) {
                    continue;
                }
                BlockState part = level.getBlockState(current);
                if (!matches(state, part)) {
                    continue;
                }
                // Reaching a 257th matching panel aborts before any block is written. Groups of up
                // to 256 panels toggle, while larger ones stay unchanged and only show the
                // message.
                if (panels.size() == 256) {
                    player.sendOverlayMessage(Component.translatable("gui.scriptorium.curtain_limit"));
                    return InteractionResult.SUCCESS;
                }
                panels.add(current);
                for (Direction direction : new Direction[] { Direction.UP, Direction.DOWN,
                        state.getValue(FACING).getClockWise(), state.getValue(FACING).getCounterClockWise() }) {
                    pending.add(current.relative(direction));
                }
            }
            for (BlockPos panel : panels) {
                // Each panel's current state is read again so its own connection flags are kept.
                level.setBlock(panel, level.getBlockState(panel).setValue(OPEN, open), Block.UPDATE_ALL);
            }
            // With a null player the sound reaches everyone nearby, the clicker included.
            level.playSound(null, pos, SoundEvents.WOOL_PLACE, SoundSource.BLOCKS, 0.7F, 1);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // For example, an open curtain with neighbours on its LEFT and above has mask 1 + 4 = 5,
        // leaving only the 0 to 2.5 strip. Closed curtains and all plain panels use the full
        // panel.
        return (curtain && state.getValue(OPEN)
                ? OPEN_SHAPES.get((state.getValue(LEFT) ? 1 : 0) + (state.getValue(RIGHT) ? 2 : 0)
                        + (state.getValue(TOP) ? 4 : 0))
                : CLOSED_SHAPES).get(state.getValue(FACING));
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos,
            CollisionContext context) {
        // Curtains can be walked through; plain panels collide with their full outline.
        return curtain ? Shapes.empty() : getShape(state, level, pos, context);
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        // Mirroring reverses which side is clockwise from FACING, so LEFT and RIGHT trade values
        // alongside the facing flip done by the superclass.
        return mirror == Mirror.NONE
                ? state
                : super.mirror(state, mirror).setValue(LEFT, state.getValue(RIGHT)).setValue(RIGHT,
                        state.getValue(LEFT));
    }

}
