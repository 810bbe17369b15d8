// Stand-in for Minecraft's StairBlock: FACING and WATERLOGGED on a full-block shape (no step geometry).
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Lacks the game's HALF and SHAPE properties, so upside-down and corner stairs cannot be
 * expressed.
 */
public class StairBlock extends HorizontalDirectionalBlock {
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    private final BlockState base;

    public StairBlock(BlockState base, BlockBehaviour.Properties properties) { super(properties); this.base = base; }

    @Override
    protected MapCodec<StairBlock> codec() { return simpleCodec(properties -> new StairBlock(base, properties)); }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING, WATERLOGGED); }
}
