/*
 * A FurnaceBlock variant whose smoker flag selects the stat it awards and, through StoveEntity,
 * the recipes, menu and fuel time. It creates a StoveEntity and uses the vanilla furnace ticker,
 * matched to the STOVES block entity type.
 */
package camilo.scriptorium;

import net.minecraft.core.BlockPos;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FurnaceBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A furnace or smoker stove backed by its own block entity type. */
public final class StoveBlock extends FurnaceBlock {
    /**
     * Read by StoveEntity to choose its recipe type, menu, burn time and loot block state.
     */
    public final boolean smoker;

    public StoveBlock(boolean smoker, BlockBehaviour.Properties properties) {
        super(properties);
        this.smoker = smoker;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new StoveEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The vanilla helper ties the ticker to the STOVES type, so that the ticker is built for
        // this mod's block entities and not for the vanilla furnace type.
        return FurnaceBlock.createFurnaceTicker(level, type, Content.STOVES.get());
    }

    @Override
    protected void openContainer(Level level, BlockPos pos, Player player) {
        // If the position holds no StoveEntity, no menu opens and no stat is awarded.
        if (level.getBlockEntity(pos) instanceof StoveEntity entity) {
            player.openMenu(entity);
            player.awardStat(smoker ? Stats.INTERACT_WITH_SMOKER : Stats.INTERACT_WITH_FURNACE);
        }
    }
}
