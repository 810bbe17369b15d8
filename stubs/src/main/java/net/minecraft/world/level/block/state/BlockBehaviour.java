// Stand-in for Minecraft's BlockBehaviour: the overridable block behaviour BlockState forwards to, and Properties.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    // Occlusion shapes are asked without a world, as the game asks an always-empty one.
    private static final BlockGetter NOWHERE = new BlockGetter() {
        @Override public BlockState getBlockState(BlockPos pos) { return Blocks.AIR.defaultBlockState(); }
        @Override public BlockEntity getBlockEntity(BlockPos pos) { return null; }
    };
    protected final Properties properties;
    private final Identifier id;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
        // The game fails here with a NullPointerException carrying the same message, not an
        // IllegalStateException.
        if (properties.id == null) throw new IllegalStateException("Block id not set");
        id = properties.id.identifier();
    }

    // Blocks name a codec for the game's data; nothing on the stand-in encodes or decodes one.
    public static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) { return new MapCodec<>() {}; }

    public String getDescriptionId() { return "block." + id.getNamespace() + "." + id.getPath(); }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return state.isAir() ? Shapes.empty() : Shapes.block(); }
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return getShape(state, level, pos, context); }
    protected VoxelShape getOcclusionShape(BlockState state) { return getShape(state, NOWHERE, BlockPos.ZERO, CollisionContext.empty()); }
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }
    /**
     * Only air can be replaced here; the game also replaces blocks marked replaceable, such as
     * water or short grass, unless the item in hand is this block.
     */
    protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) { return state.isAir(); }
    protected BlockState mirror(BlockState state, Mirror mirror) { return state; }
    protected BlockState rotate(BlockState state, Rotation rotation) { return state; }
    protected boolean isSignalSource(BlockState state) { return false; }
    protected boolean hasAnalogOutputSignal(BlockState state) { return false; }
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos, Direction direction) { return 0; }
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor, Orientation orientation, boolean moved) {}

    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction,
            BlockPos neighborPos, BlockState neighbor, RandomSource random) {
        return state;
    }

    /**
     * The game's default returns TRY_WITH_EMPTY_HAND, asking that useWithoutItem be tried next;
     * this stub returns PASS instead.
     */
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /**
     * The game's base gives the empty fluid and only waterloggable blocks override it; this stub
     * reads WATERLOGGED for every block that has the property.
     */
    protected FluidState getFluidState(BlockState state) {
        return new FluidState(!state.hasProperty(BlockStateProperties.WATERLOGGED) || !state.getValue(BlockStateProperties.WATERLOGGED));
    }

    // A block entity that is a menu provider is the block's menu, as for the game's entity blocks.
    protected MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof MenuProvider provider ? provider : null;
    }

    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        return LootTable.dropsFor(id, params.withParameter(LootContextParams.BLOCK_STATE, state));
    }

    // NeoForge's block extension: bookshelf power toward an enchanting table.
    public float getEnchantPowerBonus(BlockState state, LevelReader level, BlockPos pos) { return 0; }

    public static class Properties {
        ResourceKey<Block> id;
        SoundType soundType = SoundType.STONE;
        ToIntFunction<BlockState> lightEmission = state -> 0;
        boolean canOcclude = true;

        public static Properties of() { return new Properties(); }

        public Properties setId(ResourceKey<Block> id) { this.id = id; return this; }
        public Properties sound(SoundType sound) { soundType = sound; return this; }
        public Properties lightLevel(ToIntFunction<BlockState> light) { lightEmission = light; return this; }
        public Properties noOcclusion() { canOcclude = false; return this; }
        // Nothing mines or pushes blocks here, so hardness and push reaction are not kept.
        public Properties pushReaction(PushReaction reaction) { return this; }
        public Properties strength(float strength) { return this; }
    }
}
