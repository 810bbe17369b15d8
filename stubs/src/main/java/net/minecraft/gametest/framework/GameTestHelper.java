// Stand-in for Minecraft's GameTestHelper: a test's view of its level, with positions relative to the test's origin.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class GameTestHelper {
    private final ServerLevel level;
    private final BlockPos origin;
    private final Map<Long, List<Runnable>> tasks = new TreeMap<>();
    long tick;
    boolean succeeded;

    public GameTestHelper(ServerLevel level, BlockPos origin) { this.level = level; this.origin = origin; }

    public ServerLevel getLevel() { return level; }
    public BlockPos absolutePos(BlockPos pos) { return new BlockPos(origin.getX() + pos.getX(), origin.getY() + pos.getY(), origin.getZ() + pos.getZ()); }
    public void setBlock(BlockPos pos, Block block) { setBlock(pos, block.defaultBlockState()); }
    public void setBlock(BlockPos pos, BlockState state) { level.setBlock(absolutePos(pos), state, 3); }
    public BlockState getBlockState(BlockPos pos) { return level.getBlockState(absolutePos(pos)); }
    public <T extends BlockEntity> T getBlockEntity(BlockPos pos, Class<T> type) {
        BlockEntity entity = level.getBlockEntity(absolutePos(pos));
        if (!type.isInstance(entity)) throw new GameTestAssertException("Expected " + type.getSimpleName() + " at " + pos + ", found " + entity);
        return type.cast(entity);
    }

    /** A player of the given mode, not added to the level. */
    public Player makeMockPlayer(GameType type) { ServerPlayer player = new ServerPlayer(level); player.setGameMode(type); return player; }
    public ServerPlayer makeMockServerPlayerInLevel() { ServerPlayer player = new ServerPlayer(level); level.addFreshEntity(player); return player; }

    @SuppressWarnings("unchecked")
    public <T extends Entity> List<T> findEntities(EntityType<T> type, Vec3 pos, double radius) {
        Vec3 center = new Vec3(origin.getX() + pos.x, origin.getY() + pos.y, origin.getZ() + pos.z);
        List<T> found = new ArrayList<>();
        for (Entity entity : level.getEntitiesOfClass(Entity.class, new AABB(center.x - radius, center.y - radius, center.z - radius, center.x + radius, center.y + radius, center.z + radius)))
            if (entity.getType() == type && entity.position().distanceTo(center) <= radius) found.add((T) entity);
        return found;
    }

    public void assertTrue(boolean condition, String message) { if (!condition) throw new GameTestAssertException(message); }
    public void assertFalse(boolean condition, String message) { assertTrue(!condition, message); }
    public <T> void assertValueEqual(T actual, T expected, String name) {
        if (!Objects.equals(actual, expected)) throw new GameTestAssertException(name + ": expected " + expected + ", got " + actual);
    }
    public void assertBlockPresent(Block block, BlockPos pos) {
        BlockState state = getBlockState(pos);
        if (!state.is(block)) throw new GameTestAssertException("Expected " + block + " at " + pos + ", found " + state);
    }

    /** Runs the task once the test has been ticked that many times. */
    public void runAtTickTime(long time, Runnable task) { tasks.computeIfAbsent(time, t -> new ArrayList<>()).add(task); }
    /**
     * Only sets the flag here, unlike Minecraft's helper, which also ends the test at once.
     */
    public void succeed() { succeeded = true; }

    void tick() {
        tick++;
        level.tick();
        List<Runnable> due = tasks.remove(tick);
        if (due != null) due.forEach(Runnable::run);
    }
}
