/*
 * Decorative block that faces one of four horizontal directions, with its shape and mirroring
 * chosen by a family string fixed when the block is built. Placement turns the block's front
 * toward the placer. getShape picks a shape modelled facing north for the family, then rotates it
 * a quarter turn at a time to match FACING. Mirroring an arch_left or arch_right block returns the
 * block for the other side, found through Content.piece by rebuilding its registry path.
 */
package camilo.scriptorium;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class ArchitectureBlock extends HorizontalDirectionalBlock {
    /**
     * Matches the end of the block's registry path ("<finish>_<family>"). mirror relies on that
     * match when it cuts the family off the path, and getShape and mirror compare it by exact
     * string equality.
     */
    public final String family;

    public ArchitectureBlock(String family, BlockBehaviour.Properties properties) {
        super(properties);
        this.family = family;
        // North is the orientation every shape is modelled in, so a default state needs no
        // rotation in getShape.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<ArchitectureBlock> codec() {
        // The family is no block property, so the codec builds blocks of this block's family.
        return simpleCodec(properties -> new ArchitectureBlock(family, properties));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING has to be part of the state definition, or the setValue calls in the constructor
        // and placement would throw for an unknown property.
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The block faces back toward the player. For example, a player looking east places a
        // block facing west.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        // Mirroring an arch side swaps it for the opposite side of the same finish.
        if (mirror != Mirror.NONE && (family.equals("arch_left") || family.equals("arch_right"))) {
            String path = BuiltInRegistries.BLOCK.getKey(this).getPath();
            // For example "walnut_arch_left" minus the nine characters of "arch_left" leaves
            // "walnut_", and appending "arch_right" gives "walnut_arch_right". The finish is kept,
            // and FACING is mirrored onto the new block's state.
            String opposite = path.substring(0, path.length() - family.length()) + (family.equals("arch_left") ? "arch_right" : "arch_left");
            return Content.piece(opposite).defaultBlockState().setValue(FACING, mirror.mirror(state.getValue(FACING)));
        }
        // Every other family, and Mirror.NONE, goes through the parent's facing-based mirroring.
        return super.mirror(state, mirror);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos position, CollisionContext context) {
        // The pillar's base, shaft and cap are centred and square, so it returns before rotation
        // because turning it would change nothing.
        if (family.equals("pillar")) {
            return Shapes.or(Block.box(2, 0, 2, 14, 2, 14), Block.box(4, 2, 4, 12, 14, 12), Block.box(2, 14, 2, 14, 16, 14));
        }
        VoxelShape shape = switch (family) {
            case "baseboard" -> Block.box(0, 0, 12.5, 16, 4.5, 16);
            case "cornice" -> Shapes.or(Block.box(0, 0, 8, 16, 16, 16), Block.box(0, 1, 6, 16, 4, 8), Block.box(0, 8, 4, 16, 10, 8),
                    Block.box(0, 14, 2, 16, 15, 8), Block.box(0, 15, 0, 16, 16, 8));
            case "arch_left" -> Shapes.or(Block.box(0, 0, 8, 4, 16, 16), Block.box(4, 8, 8, 8, 16, 16),
                    Block.box(8, 12, 8, 12, 16, 16), Block.box(12, 14, 8, 16, 16, 16));
            case "arch_right" -> Shapes.or(Block.box(12, 0, 8, 16, 16, 16), Block.box(8, 8, 8, 12, 16, 16),
                    Block.box(4, 12, 8, 8, 16, 16), Block.box(0, 14, 8, 4, 16, 16));
            case "arch_crown" -> Shapes.or(Block.box(0, 14, 8, 16, 16, 16), Block.box(6, 11, 7, 10, 16, 16));
            // Unlisted families fall back to the parent's shape, which is then rotated like the
            // others.
            default -> super.getShape(state, level, position, context);
        };
        int quarterTurns = switch (state.getValue(FACING)) {
            case EAST -> 1;
            case SOUTH -> 2;
            case WEST -> 3;
            default -> 0;
        };
        // Shapes are modelled facing north; rotate them a quarter turn at a time around the block centre.
        for (int turn = 0; turn < quarterTurns; turn++) {
            // A one-element array lets the lambda accumulate the union, because a lambda cannot
            // reassign a local variable.
            VoxelShape[] rotated = { Shapes.empty() };
            shape.forAllBoxes((minX, minY, minZ, maxX, maxY, maxZ) ->
                    rotated[0] = Shapes.or(rotated[0], Shapes.box(1 - maxZ, minY, minX, 1 - minZ, maxY, maxX)));
            shape = rotated[0];
        }
        return shape;
    }
}
