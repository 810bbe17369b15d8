package camilo.scriptorium;

import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Every furniture piece that is not a vanilla block: the kind decides its shape, what a click does,
 * its support, its joins with neighbours and whether it holds a FurnitureEntity.
 */
public class FurnitureBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /** LEFT joins the clockwise neighbour and RIGHT the counter-clockwise one, as on textiles. */
    public static final BooleanProperty LEFT = BooleanProperty.create("left");
    public static final BooleanProperty RIGHT = BooleanProperty.create("right");
    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    /** The last redstone input seen, so only its edges act and a manual toggle holds meanwhile. */
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
    public final FurnitureKind kind;
    private final String finish;
    /** Indexed by LEFT=1 and RIGHT=2; only the long table's shape changes with them. */
    private final List<Map<Direction, VoxelShape>> shapes;

    public FurnitureBlock(FurnitureKind kind, String finish, BlockBehaviour.Properties properties) {
        super(properties);
        this.kind = kind;
        this.finish = finish;
        shapes = IntStream.range(0, 4).mapToObj(mask -> Shapes.rotateHorizontal(model(kind, (mask & 1) != 0, (mask & 2) != 0))).toList();
        // Lamps are placed lit.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH).setValue(LEFT, false)
                .setValue(RIGHT, false).setValue(LIT, kind.light()).setValue(POWERED, false));
    }

    @Override
    protected MapCodec<FurnitureBlock> codec() {
        // Kind and finish are no block properties, so the codec builds blocks of this block's own.
        return simpleCodec(properties -> new FurnitureBlock(kind, finish, properties));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, LEFT, RIGHT, LIT, POWERED);
    }

    /** Modelled facing north, so the back is the z = 16 edge and +x the clockwise side. */
    private static VoxelShape model(FurnitureKind kind, boolean left, boolean right) {
        return switch (kind) {
            case LOW_BOOKCASE -> Block.box(0, 0, 0, 16, 9, 16);
            // Two strips of equal depth along the back and the clockwise side: mirrored, they are
            // the shape of the facing mirror() picks for a corner.
            case CORNER_BOOKCASE -> Shapes.or(Block.box(0, 0, 9.5, 16, 16, 16), Block.box(9.5, 0, 0, 16, 16, 16));
            case DISPLAY_CASE, RELIQUARY, JEWEL_CASE -> Block.box(1, 0, 1, 15, 14, 15);
            case PEDESTAL -> Shapes.or(Block.box(3, 0, 3, 13, 2, 13), Block.box(5, 2, 5, 11, 13, 11), Block.box(3, 13, 3, 13, 15, 13));
            case DESK -> Block.box(0, 0, 0, 16, 13, 16);
            case WALL_RACK, TOOL_RACK, MAP_FRAME -> Block.box(1, 1, 13, 15, 15, 16);
            case POTION_SHELF, SCROLL_RACK -> Block.box(0, 0, 8, 16, 16, 16);
            case WALL_SCONCE -> Block.box(5, 3, 10, 11, 14, 16);
            case TABLE_LAMP -> Block.box(4, 0, 4, 12, 14, 12);
            case HANGING_LAMP -> Block.box(4, 2, 4, 12, 16, 12);
            case SWORD_RACK -> Block.box(0, 0, 5, 16, 15, 11);
            case CHAIR -> Shapes.or(Block.box(2, 0, 2, 14, 8, 14), Block.box(2, 8, 12, 14, 16, 14));
            case STOOL -> Block.box(3, 0, 3, 13, 10, 13);
            case MANNEQUIN -> Block.box(3, 0, 3, 13, 16, 13);
            // A joined side runs on into the next table, so only free ends stand on legs.
            case LONG_TABLE -> Shapes.or(Block.box(0, 11, 0, 16, 13.5, 16),
                    left ? Shapes.empty() : Shapes.or(Block.box(13, 0, 1, 15, 11, 3), Block.box(13, 0, 13, 15, 11, 15)),
                    right ? Shapes.empty() : Shapes.or(Block.box(1, 0, 1, 3, 11, 3), Block.box(1, 0, 13, 3, 11, 15)));
            // Cabinets and chests fill their block; workstations too, so the tools on top can be
            // aimed at.
            default -> Shapes.block();
        };
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shapes.get((state.getValue(LEFT) ? 1 : 0) + (state.getValue(RIGHT) ? 2 : 0)).get(state.getValue(FACING));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Faces the placer; a lamp placed on a live signal remembers it, so only a later edge acts.
        var level = context.getLevel();
        var pos = context.getClickedPos();
        var state = defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite())
                .setValue(POWERED, kind.light() && level.hasNeighborSignal(pos));
        return canSurvive(state, level, pos) ? connections(state, level, pos) : null;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        if (kind == FurnitureKind.HANGING_LAMP) {
            return level.getBlockState(pos.above()).isFaceSturdy(level, pos.above(), Direction.DOWN);
        }
        // Wall pieces hang on the block behind their back, by the face that looks at them.
        var back = pos.relative(state.getValue(FACING).getOpposite());
        return !kind.wall() || level.getBlockState(back).isFaceSturdy(level, back, state.getValue(FACING));
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighbor, RandomSource random) {
        // Air makes the level break the piece with its drops once its support is gone.
        return canSurvive(state, level, pos) ? connections(state, level, pos) : Blocks.AIR.defaultBlockState();
    }

    /**
     * LEFT looks clockwise of the facing, except on a corner bookcase, whose second row runs out
     * from its front; RIGHT always looks counter-clockwise.
     */
    private static Direction side(BlockState state, boolean left) {
        var facing = state.getValue(FACING);
        return !left ? facing.getCounterClockWise()
                : ((FurnitureBlock) state.getBlock()).kind == FurnitureKind.CORNER_BOOKCASE ? facing : facing.getClockWise();
    }

    /**
     * A side joins when the neighbour is the same finish and row (a corner counts as a bookcase)
     * and its opposite side looks back here. For two straight pieces that means the same facing,
     * and it is what lets a corner and the rows at its two sides join each other.
     */
    private boolean joined(BlockState state, LevelReader level, BlockPos pos, boolean left) {
        var side = side(state, left);
        var other = level.getBlockState(pos.relative(side));
        return other.getBlock() instanceof FurnitureBlock block && block.finish.equals(finish)
                && row(block.kind) == row(kind) && side(other, !left) == side.getOpposite();
    }

    private static FurnitureKind row(FurnitureKind kind) {
        return kind == FurnitureKind.CORNER_BOOKCASE ? FurnitureKind.BOOKCASE : kind;
    }

    private BlockState connections(BlockState state, LevelReader level, BlockPos pos) {
        return kind.connected()
                ? state.setValue(LEFT, joined(state, level, pos, true)).setValue(RIGHT, joined(state, level, pos, false))
                : state;
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        if (mirror == Mirror.NONE) {
            return state;
        }
        // Mirroring reverses handedness: the sides swap, and a corner, whose open sides are the
        // front and the counter-clockwise one, must face one step clockwise to keep them.
        var facing = mirror.mirror(state.getValue(FACING));
        return state.setValue(FACING, kind == FurnitureKind.CORNER_BOOKCASE ? facing.getClockWise() : facing)
                .setValue(LEFT, state.getValue(RIGHT)).setValue(RIGHT, state.getValue(LEFT));
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return interact(stack, state, level, pos, player, hand, hit);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return interact(player.getMainHandItem(), state, level, pos, player, InteractionHand.MAIN_HAND, hit);
    }

    /**
     * Always SUCCESS, so the hand swings on the client and a refused exchange never goes on to the
     * empty-hand use, whose exchange would replace what the hand holds.
     */
    protected InteractionResult interact(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.isClientSide() || player.isSpectator()) {
            return InteractionResult.SUCCESS;
        }
        if (kind.seat()) {
            SeatEntity.sit(level, pos, player);
        } else if (kind.light()) {
            level.setBlock(pos, state.setValue(LIT, !state.getValue(LIT)), Block.UPDATE_ALL);
        } else if (kind.workstation()) {
            player.openMenu(new SimpleMenuProvider((id, inventory, user) -> Workstations.create(kind, id, inventory, level, pos, this),
                    Workstations.title(kind, this)));
        } else if (level.getBlockEntity(pos) instanceof FurnitureEntity entity) {
            // The furniture menu type reads the kind back to build the client's menu.
            if (player.isShiftKeyDown()) {
                player.openMenu(entity, data -> data.writeVarInt(kind.ordinal()));
            } else {
                entity.exchange(player, stack, hand, DisplayLayout.selected(kind, state, pos, hit.getLocation()));
            }
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor, Orientation orientation, boolean moved) {
        // Only a change of signal acts: a rising edge lights the lamp, a falling one only clears
        // POWERED, so a lamp switched by hand stays as it was.
        if (!kind.light() || level.isClientSide()) {
            return;
        }
        var powered = level.hasNeighborSignal(pos);
        if (powered != state.getValue(POWERED)) {
            level.setBlock(pos, state.setValue(POWERED, powered).setValue(LIT, powered || state.getValue(LIT)), Block.UPDATE_CLIENTS);
        }
    }

    /** Where the contents live; two-block pieces keep them in the lower half. */
    protected BlockPos inventoryPosition(BlockState state, BlockPos pos) {
        return pos;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The furniture type accepts only kinds with slots.
        return kind.slots > 0 ? new FurnitureEntity(pos, state) : null;
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return kind == FurnitureKind.MAP_FRAME && !level.isClientSide() && type == Content.FURNITURE.get()
                ? (tickLevel, tickPos, tickState, entity) -> FurnitureEntity.tickMap(tickLevel, tickPos, tickState, (FurnitureEntity) entity)
                : null;
    }

    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // One item that carries the contents, so they never spill loose beside it.
        return List.of(params.getOptionalParameter(LootContextParams.BLOCK_ENTITY) instanceof FurnitureEntity entity
                ? entity.carriedStack() : new ItemStack(this));
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // A creative break drops nothing, so a piece holding items gives its carried form here;
        // inventoryPosition finds the contents from either half.
        if (!level.isClientSide() && player.preventsBlockDrops()
                && level.getBlockEntity(inventoryPosition(state, pos)) instanceof FurnitureEntity entity && !entity.isEmpty()) {
            Block.popResource(level, pos, entity.carriedStack());
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    public float getEnchantPowerBonus(BlockState state, LevelReader level, BlockPos pos) {
        // A third of a bookshelf per book, so a full shelf matches a vanilla one and no more.
        return kind.books() && level.getBlockEntity(pos) instanceof FurnitureEntity entity
                ? Math.min(1, IntStream.range(0, entity.getContainerSize()).filter(i -> FurnitureEntity.isBook(entity.getItem(i))).count() / 3F)
                : 0;
    }

    @Override
    protected boolean hasAnalogOutputSignal(BlockState state) {
        return kind.slots > 0;
    }

    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos, Direction direction) {
        return AbstractContainerMenu.getRedstoneSignalFromBlockEntity(level.getBlockEntity(inventoryPosition(state, pos)));
    }
}
