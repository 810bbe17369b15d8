// Stand-in for Minecraft's Blocks: the vanilla blocks the mod names, registered under minecraft: ids.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Air, the flower pots and the smoker use plainer classes than the game's AirBlock, FlowerPotBlock
 * and SmokerBlock: each is a plain Block here, except the smoker, which is a FurnaceBlock.
 */
public final class Blocks {
    public static final Block AIR = register("air", Block::new, Properties.of().noOcclusion());
    public static final Block STONE = register("stone", Block::new, Properties.of());
    public static final Block DIRT = register("dirt", Block::new, Properties.of());
    public static final Block OAK_PLANKS = register("oak_planks", Block::new, Properties.of().sound(SoundType.WOOD));
    public static final Block GLASS = register("glass", Block::new, Properties.of().sound(SoundType.GLASS).noOcclusion());
    public static final Block OAK_SLAB = register("oak_slab", SlabBlock::new, Properties.of().sound(SoundType.WOOD));
    public static final Block SEA_LANTERN = register("sea_lantern", Block::new, Properties.of().sound(SoundType.GLASS).lightLevel(state -> 15));
    public static final Block FLOWER_POT = register("flower_pot", Block::new, Properties.of().noOcclusion());
    public static final Block POTTED_FERN = register("potted_fern", Block::new, Properties.of().noOcclusion());
    public static final Block STRUCTURE_VOID = register("structure_void", Block::new, Properties.of().noOcclusion());
    public static final Block HOPPER = register("hopper", HopperBlock::new, Properties.of().sound(SoundType.METAL).noOcclusion());
    public static final Block FURNACE = register("furnace", FurnaceBlock::new, Properties.of());
    public static final Block SMOKER = register("smoker", FurnaceBlock::new, Properties.of());
    public static final Block LECTERN = register("lectern", LecternBlock::new, Properties.of().sound(SoundType.WOOD));
    /**
     * The game's redstone block is a PoweredBlock that also sets the signal strength; here only
     * isSignalSource is overridden.
     */
    public static final Block REDSTONE_BLOCK = register("redstone_block", properties -> new Block(properties) {
        @Override protected boolean isSignalSource(BlockState state) { return true; }
    }, Properties.of().sound(SoundType.METAL));

    private Blocks() {}

    private static Block register(String path, Function<Properties, Block> factory, Properties properties) {
        return Registry.register(BuiltInRegistries.BLOCK, path,
                factory.apply(properties.setId(ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(path)))));
    }
}
