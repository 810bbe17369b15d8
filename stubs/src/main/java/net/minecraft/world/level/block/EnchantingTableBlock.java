// Stand-in for Minecraft's EnchantingTableBlock: its block entity, the bookshelf offsets and its menu on use.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.EnchantingTableBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class EnchantingTableBlock extends Block implements EntityBlock {
    /** The ring two blocks out, on the table's level and the one above. */
    public static final List<BlockPos> BOOKSHELF_OFFSETS;

    static {
        List<BlockPos> offsets = new ArrayList<>();
        for (int z = -2; z <= 2; z++) for (int y = 0; y <= 1; y++) for (int x = -2; x <= 2; x++)
            if (Math.abs(x) == 2 || Math.abs(z) == 2) offsets.add(new BlockPos(x, y, z));
        BOOKSHELF_OFFSETS = List.copyOf(offsets);
    }

    public EnchantingTableBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new EnchantingTableBlockEntity(pos, state); }

    /**
     * The title is always container.enchant, whereas the game takes it from the table's block
     * entity, so a renamed table shows its name there; the game also gives no menu when that
     * entity is missing.
     */
    @Override
    protected MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) {
        return new SimpleMenuProvider((id, inventory, player) -> new EnchantmentMenu(id, inventory, ContainerLevelAccess.create(level, pos)),
                Component.translatable("container.enchant"));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide()) player.openMenu(state.getMenuProvider(level, pos));
        return InteractionResult.SUCCESS;
    }
}
