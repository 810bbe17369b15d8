/*
 * Builds furniture pieces on vanilla block classes, so that they reuse vanilla block entities,
 * menus and behaviour. create turns a FurnitureKind into an anonymous subclass with a custom shape
 * or menu, or into a StoveBlock. types adds the pieces for each finish to the vanilla lectern,
 * enchanting table and brewing stand block entity types. Without that step, those vanilla types
 * would not accept the pieces.
 */
package camilo.scriptorium;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BrewingStandBlock;
import net.minecraft.world.level.block.EnchantingTableBlock;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityTypes;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.event.BlockEntityTypeAddBlocksEvent;

public final class NativeFurnitureBlocks {
    /**
     * Only the five kinds listed here are handled; any other kind throws IllegalArgumentException,
     * so callers must pass only these kinds.
     */
    public static Block create(FurnitureKind kind, BlockBehaviour.Properties properties) {
        return switch (kind) {
            case ALCHEMY_DESK -> new BrewingStandBlock(properties) {
                // The shape is built once per block instance, from boxes in pixel units (0 to 16).
                // It is returned for every state, so it is never rotated.
                private final VoxelShape shape = Shapes.or(
                        Block.box(0, 8.5, 0, 16, 10, 16),
                        Block.box(1, 0, 1, 3, 8.5, 3),
                        Block.box(13, 0, 1, 15, 8.5, 3),
                        Block.box(1, 0, 13, 3, 8.5, 15),
                        Block.box(13, 0, 13, 15, 8.5, 15),
                        Block.box(1, 2, 1, 15, 8.5, 15),
                        Block.box(6, 10, 6, 10, 16, 10),
                        Block.box(2.5, 10, 2.5, 13.5, 15.3, 5.5),
                        Block.box(6.5, 10, 10.5, 9.5, 15.3, 13.5));

                @Override
                protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
                    return shape;
                }
            };
            case LECTERN -> new LecternBlock(properties) {
                // rotateHorizontal turns the single model into one shape per horizontal direction,
                // computed once and looked up by the FACING value.
                private final Map<Direction, VoxelShape> shapes = Shapes.rotateHorizontal(Shapes.or(
                        Block.box(2, 0, 2, 14, 1.5, 14),
                        Block.box(3, 1.5, 3, 13, 2, 13),
                        Block.box(6, 2, 6, 10, 10, 10),
                        Block.box(5, 9, 5, 11, 10, 11),
                        Block.box(1, 7.7, 2, 15, 9.8, 5),
                        Block.box(1, 8.85, 5, 15, 10.95, 8),
                        Block.box(1, 10, 8, 15, 12.1, 11),
                        Block.box(1, 11.15, 11, 15, 13.25, 14)));

                // The outline, collision and occlusion shapes all use the same rotated shape, so
                // that they match one another for each facing.
                @Override
                protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
                    return shapes.get(state.getValue(FACING));
                }

                @Override
                protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
                    return shapes.get(state.getValue(FACING));
                }

                @Override
                protected VoxelShape getOcclusionShape(BlockState state) {
                    return shapes.get(state.getValue(FACING));
                }
            };
            // The false flag makes a furnace stove that gives light level 13 while lit and 0
            // otherwise; the smoker below gives 10 while lit.
            case FURNACE_STOVE -> new StoveBlock(false,
                    properties.sound(SoundType.METAL).lightLevel(state -> state.getValue(AbstractFurnaceBlock.LIT) ? 13 : 0));
            case SMOKER_STOVE -> new StoveBlock(true,
                    properties.sound(SoundType.METAL).lightLevel(state -> state.getValue(AbstractFurnaceBlock.LIT) ? 10 : 0));
            case ENCHANTING_DESK -> new EnchantingTableBlock(properties) {
                @Override
                protected MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) {
                    // The access is bound to this position, so the menu works on the enchanting
                    // setup around this desk.
                    var access = ContainerLevelAccess.create(level, pos);
                    return new SimpleMenuProvider(
                            (id, inventory, player) -> new EnchantmentMenu(id, inventory, access) {
                                @Override
                                public boolean stillValid(Player p) {
                                    // The vanilla EnchantmentMenu checks for
                                    // Blocks.ENCHANTING_TABLE, which would close the menu for this
                                    // block. Checking against the block of the state this provider
                                    // was built with keeps the menu open while the player stays in
                                    // range.
                                    return stillValid(access, p, state.getBlock());
                                }
                            },
                            Component.translatable(getDescriptionId()));
                }
            };
            default -> throw new IllegalArgumentException("No native block for " + kind);
        };
    }

    /**
     * For every finish, adds the lectern, enchanting desk and alchemy desk pieces found by
     * Content.piece to the matching vanilla block entity type.
     */
    public static void types(BlockEntityTypeAddBlocksEvent event) {
        for (var finish : Content.FINISHES) {
            event.modify(BlockEntityTypes.LECTERN, Content.piece(finish + "_lectern"));
            event.modify(BlockEntityTypes.ENCHANTING_TABLE, Content.piece(finish + "_enchanting_desk"));
            event.modify(BlockEntityTypes.BREWING_STAND, Content.piece(finish + "_alchemy_desk"));
        }
    }

    /**
     * Private constructor; the class only offers static methods.
     */
    private NativeFurnitureBlocks() {
    }
}
