/*
 * A 14-pixel-tall block that opens the finishing bench menu when used with or without an item. On
 * the server it opens a FinishingMenu tied to the bench position and writes that position into the
 * open request, so the client can build its menu for the same bench.
 */
package camilo.scriptorium;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class FinishingBenchBlock extends Block {
    public FinishingBenchBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The box is 14 of 16 pixels tall, and by default collision follows this shape.
        return Block.box(0, 0, 0, 16, 14, 16);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack item, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        // Using the bench with any held item opens the menu rather than passing the item's own use
        // on.
        return open(level, pos, player);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return open(level, pos, player);
    }

    // Opens the bench menu on the server and sends the bench position to the client.
    private InteractionResult open(Level level, BlockPos pos, Player player) {
        // Only the server opens menus, and spectators get nothing. Both sides still return
        // SUCCESS, so the interaction is consumed on the client as well.
        if (level instanceof ServerLevel && !player.isSpectator()) {
            player.openMenu(new SimpleMenuProvider(
                    (id, inv, menuPlayer) -> new FinishingMenu(id, inv, pos),
                    Component.translatable("block.scriptorium.finishing_bench")), data -> data.writeBlockPos(pos));
        }
        return InteractionResult.SUCCESS;
    }
}
