// Stand-in for Minecraft's LecternBlock: FACING and HAS_BOOK, a LecternBlockEntity, placing a book on it by use and its menu.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

public class LecternBlock extends HorizontalDirectionalBlock implements EntityBlock {
    public static final BooleanProperty HAS_BOOK = BlockStateProperties.HAS_BOOK;

    public LecternBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override
    protected MapCodec<LecternBlock> codec() { return simpleCodec(LecternBlock::new); }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING, HAS_BOOK); }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite()); }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new LecternBlockEntity(pos, state); }

    // Only a written or writable book goes on; any other item falls through to the empty-hand use.
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return (stack.is(Items.WRITTEN_BOOK) || stack.is(Items.WRITABLE_BOOK)) && tryPlaceBook(player, level, pos, state, stack)
                ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }

    // The block entity is the menu provider, so a lectern without a book opens nothing.
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!state.getValue(HAS_BOOK)) return InteractionResult.PASS;
        if (!level.isClientSide()) player.openMenu(state.getMenuProvider(level, pos));
        return InteractionResult.SUCCESS;
    }

    /** Moves one book from the stack onto an empty lectern. */
    public static boolean tryPlaceBook(LivingEntity entity, Level level, BlockPos pos, BlockState state, ItemStack stack) {
        if (state.getValue(HAS_BOOK) || !(level.getBlockEntity(pos) instanceof LecternBlockEntity lectern)) return false;
        lectern.setBook(stack.split(1));
        level.setBlock(pos, state.setValue(HAS_BOOK, true), Block.UPDATE_ALL);
        return true;
    }
}
