// Stand-in for Minecraft's LootContextParams: the typed keys a loot context carries.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Five keys only; the game's class also has entity keys such as THIS_ENTITY.
 */
public final class LootContextParams {
    public static final Key<BlockState> BLOCK_STATE = new Key<>("block_state");
    public static final Key<Vec3> ORIGIN = new Key<>("origin");
    public static final Key<BlockEntity> BLOCK_ENTITY = new Key<>("block_entity");
    public static final Key<ItemStack> TOOL = new Key<>("tool");
    public static final Key<Container> CONTAINER = new Key<>("container");

    public record Key<T>(String name) {}
    private LootContextParams() {}
}
