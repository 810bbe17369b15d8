// Stand-in for Minecraft's Level: block states by position (air elsewhere), block entities, entities, map data and game time.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements LevelReader, ScheduledTickAccess {
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final Map<MapId, MapItemSavedData> maps = new HashMap<>();
    private final RandomSource random = RandomSource.create();
    private long gameTime;
    private int nextMapId;

    /** A server-side level; the client level overrides isClientSide. */
    public boolean isClientSide() { return false; }
    public MinecraftServer getServer() { return null; }
    public HolderLookup.Provider registryAccess() { return HolderLookup.Provider.BUILT_IN; }
    public long getGameTime() { return gameTime; }
    /**
     * Fixed at the overworld's top; the game takes it from the dimension type.
     */
    public int getMaxY() { return 319; }

    /**
     * Unset positions read as air at every height; the game answers void air outside the build
     * height.
     */
    @Override public BlockState getBlockState(BlockPos pos) { return states.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, 512); }

    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        BlockEntity entity = blockEntities.get(pos);
        boolean replaced = old.getBlock() != state.getBlock();
        if (replaced && entity != null) {
            entity.preRemoveSideEffects(pos, old);
            removeBlockEntity(pos);
        }
        if (state.isAir()) states.remove(pos); else states.put(pos, state);
        if (!replaced && entity != null) entity.setBlockState(state);
        else if (replaced && state.getBlock() instanceof EntityBlock block) {
            BlockEntity created = block.newBlockEntity(pos, state);
            if (created != null) setBlockEntity(created);
        }
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) for (Direction d : Direction.values()) {
            getBlockState(pos.relative(d)).handleNeighborChanged(this, pos.relative(d), state.getBlock(), null, false);
        }
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) for (Direction d : Direction.values()) {
            BlockPos next = pos.relative(d);
            BlockState neighbor = getBlockState(next);
            BlockState updated = neighbor.updateShape(this, this, next, d.getOpposite(), pos, getBlockState(pos), random);
            if (updated.equals(neighbor)) continue;
            // A neighbour that can no longer stand breaks, with its drops unless this update suppresses them.
            if (updated.isAir()) destroyBlock(next, (flags & Block.UPDATE_SUPPRESS_DROPS) == 0, recursionLeft - 1);
            else setBlock(next, updated, flags & ~Block.UPDATE_NEIGHBORS, recursionLeft - 1);
        }
        return true;
    }

    public boolean destroyBlock(BlockPos pos, boolean drop) { return destroyBlock(pos, drop, 512); }

    private boolean destroyBlock(BlockPos pos, boolean drop, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (drop && this instanceof ServerLevel server) {
            LootParams.Builder params = new LootParams.Builder(server).withParameter(LootContextParams.BLOCK_STATE, state)
                    .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(pos)).withParameter(LootContextParams.TOOL, ItemStack.EMPTY)
                    .withOptionalParameter(LootContextParams.BLOCK_ENTITY, getBlockEntity(pos));
            for (ItemStack stack : state.getDrops(params)) Block.popResource(this, pos, stack);
        }
        // Always leaves air, with no break effect; the game leaves a waterlogged block's fluid in
        // its place.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3, recursionLeft);
    }

    public boolean hasNeighborSignal(BlockPos pos) {
        // Any neighbouring signal source counts, even at output zero; the game adds up actual
        // signal strengths, including power passed through solid blocks.
        for (Direction d : Direction.values()) if (getBlockState(pos.relative(d)).isSignalSource()) return true;
        return false;
    }

    @Override public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
    public void setBlockEntity(BlockEntity entity) {
        BlockEntity old = blockEntities.put(entity.getBlockPos(), entity);
        if (old != null && old != entity) old.setRemoved();
        entity.setLevel(this);
        entity.clearRemoved();
    }
    public void removeBlockEntity(BlockPos pos) {
        BlockEntity old = blockEntities.remove(pos);
        if (old != null) old.setRemoved();
    }

    public boolean addFreshEntity(Entity entity) { return !entities.contains(entity) && entities.add(entity); }
    public List<Entity> getAllEntities() { return entities.stream().filter(e -> !e.isRemoved()).toList(); }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getAllEntities().stream().filter(e -> type.isInstance(e) && e.getBoundingBox().intersects(box)).map(type::cast).toList();
    }

    /** One game tick: time advances, block-entity tickers run, then entities tick; removed entities leave. */
    public void tick() {
        gameTime++;
        // Block entities tick before entities here, while the game ticks entities first.
        for (BlockEntity entity : List.copyOf(blockEntities.values())) if (!entity.isRemoved()) tickBlockEntity(entity);
        for (Entity entity : List.copyOf(entities)) if (!entity.isRemoved()) entity.tick();
        entities.removeIf(Entity::isRemoved);
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T entity) {
        BlockState state = getBlockState(entity.getBlockPos());
        BlockEntityTicker<T> ticker = state.getTicker(this, (BlockEntityType<T>) entity.getType());
        if (ticker != null) ticker.tick(this, entity.getBlockPos(), state, entity);
    }

    /** Steps block by block along the ray, asking the context for each block's shape. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom(), to = context.getTo(), d = to.subtract(from);
        int[] cell = { (int) Math.floor(from.x), (int) Math.floor(from.y), (int) Math.floor(from.z) };
        double[] delta = { d.x, d.y, d.z }, start = { from.x, from.y, from.z }, next = new double[3], step = new double[3];
        for (int a = 0; a < 3; a++) {
            step[a] = delta[a] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / delta[a]);
            next[a] = delta[a] == 0 ? Double.POSITIVE_INFINITY : (delta[a] > 0 ? cell[a] + 1 - start[a] : start[a] - cell[a]) * step[a];
        }
        while (true) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            BlockHitResult hit = context.getBlockShape(getBlockState(pos), this, pos).clip(from, to, pos);
            if (hit != null) return hit;
            int a = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            if (next[a] > 1) break;
            cell[a] += delta[a] > 0 ? 1 : -1;
            next[a] += step[a];
        }
        // A miss always faces up here; the game takes the face nearest the direction back to the
        // ray's start.
        return BlockHitResult.miss(to, Direction.UP, BlockPos.containing(to.x, to.y, to.z));
    }

    public MapItemSavedData getMapData(MapId id) { return maps.get(id); }
    public void setMapData(MapId id, MapItemSavedData data) { maps.put(id, data); }
    /**
     * Numbered per level here; the game keeps one counter for the whole server.
     */
    public MapId getFreeMapId() { return new MapId(nextMapId++); }

    // Sounds, client updates and comparator updates have no audience in the stand-in; chunks are not modelled.
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void sendBlockUpdated(BlockPos pos, BlockState old, BlockState now, int flags) {}
    public void updateNeighbourForOutputSignal(BlockPos pos, Block block) {}
    public void getChunk(int x, int z) {}
}
