/*
 * Creates every block, item, block entity type, menu type, creative tab and entity type in the
 * "scriptorium" namespace through deferred registers. It also fills PIECES, which maps each
 * "<finish>_<family or kind>" path to its block. The static initializer crosses each finish with
 * each furniture kind and each architecture family and picks a block class for every pair. Block
 * entity types are then built from PIECES filtered by block class. refinished, family, patterns
 * and customized rebuild a path from an item stack and look it up in PIECES, giving an empty stack
 * for anything that is not a piece here or would not change. register must be given the mod event
 * bus before any of these entries exist.
 */
package camilo.scriptorium;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CarpetBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class Content {
    /**
     * Callers pass an index into this array as the finish argument, so its order is part of the
     * contract. None of the names contains '_', which is what lets the family be cut off at a
     * path's first underscore.
     */
    public static final String[] FINISHES = { "oak", "walnut", "ivory", "ebony", "verdigris", "crimson" };
    /**
     * The "_slab" and "_stairs" suffixes and the exact names here choose each block's class in the
     * static initializer and its sound in architectureSound.
     */
    public static final String[] ARCHITECTURE = {
            "parquet", "inlaid_floor", "panel", "carved_panel", "stone_tile", "pillar", "cornice",
            "diamond_floor", "mosaic_tile", "stone_brick", "ribbed_panel", "coffered_panel",
            "baseboard", "beam", "parquet_slab", "parquet_stairs", "stone_tile_slab",
            "stone_tile_stairs", "carved_panel_slab", "carved_panel_stairs", "railing",
            "window", "arch_left", "arch_right", "arch_crown", "library_ladder",
            "rug", "carved_door", "curtain", "stained_window"
    };
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("scriptorium");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("scriptorium");
    private static final DeferredRegister<BlockEntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "scriptorium");
    private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "scriptorium");
    private static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "scriptorium");
    private static final DeferredRegister<EntityType<?>> ACTORS = DeferredRegister.create(Registries.ENTITY_TYPE, "scriptorium");
    /**
     * A tiny entity (0.1 by 0.1) sent to clients within 8 chunks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<SeatEntity>> SEAT = ACTORS.register("seat",
            key -> EntityType.Builder.of(SeatEntity::new, MobCategory.MISC).sized(0.1F, 0.1F)
                    .clientTrackingRange(8).build(ResourceKey.create(Registries.ENTITY_TYPE, key)));
    /**
     * LinkedHashMap keeps insertion order, so iterating it follows the order of finish, then kind,
     * then family. The holders only resolve after registration, so calls to get() before then
     * fail.
     */
    public static final Map<String, DeferredBlock<? extends Block>> PIECES = new LinkedHashMap<>();
    public static final DeferredBlock<FinishingBenchBlock> BENCH;
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FurnitureEntity>> FURNITURE;
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<StoveEntity>> STOVES;
    public static final DeferredHolder<MenuType<?>, MenuType<FurnitureMenu>> STORAGE;
    public static final DeferredHolder<MenuType<?>, MenuType<FinishingMenu>> FINISHING;

    /**
     * The path must be a key of PIECES. An unknown path makes the map return null, and the call
     * fails.
     */
    public static Block piece(String path) {
        return PIECES.get(path).get();
    }

    public static SoundType architectureSound(String family) {
        // The "stone_" prefix also covers stone_tile_slab and stone_tile_stairs. Families not
        // matched below, such as beam or carved_door, fall through to wood.
        if (family.startsWith("stone_") || family.equals("mosaic_tile")) {
            return SoundType.STONE;
        }
        if (family.equals("rug") || family.equals("curtain")) {
            return SoundType.WOOL;
        }
        if (family.equals("railing")) {
            return SoundType.METAL;
        }
        return family.equals("window") || family.equals("stained_window") ? SoundType.GLASS : SoundType.WOOD;
    }

    public static ItemStack refinished(ItemStack input, int finish) {
        // Empty stacks, finish indexes outside FINISHES and non-block items all give an empty
        // result.
        if (input.isEmpty() || finish < 0 || finish >= FINISHES.length || !(input.getItem() instanceof BlockItem item)) {
            return ItemStack.EMPTY;
        }
        String path = BuiltInRegistries.BLOCK.getKey(item.getBlock()).getPath();
        // getPath drops the namespace, so the identity check stops a block from another namespace
        // with the same path from matching.
        if (!PIECES.containsKey(path) || PIECES.get(path).get() != item.getBlock()) {
            return ItemStack.EMPTY;
        }
        // Block paths are "<finish>_<family>"; keep the family and swap the finish.
        String family = path.substring(path.indexOf('_') + 1);
        // With finish 2 and that family, the target is "ivory_carved_panel_slab".
        Item target = piece(FINISHES[finish] + "_" + family).asItem();
        // An empty result tells the caller the finish is already the requested one.
        if (target == input.getItem()) {
            return ItemStack.EMPTY;
        }
        // The stack count is kept and the component patch is copied, so data such as custom names
        // carries over to the new item.
        ItemStack result = new ItemStack(target, input.getCount());
        result.applyComponents(input.getComponentsPatch());
        return result;
    }

    /**
     * Returns "" for any stack that is not a piece of this namespace, and patterns treats "" as
     * "not a piece".
     */
    public static String family(ItemStack input) {
        if (input.getItem() instanceof BlockItem item) {
            String path = BuiltInRegistries.BLOCK.getKey(item.getBlock()).getPath();
            if (PIECES.containsKey(path) && PIECES.get(path).get() == item.getBlock()) {
                return path.substring(path.indexOf('_') + 1);
            }
        }
        return "";
    }

    /**
     * Returns the families the stack can become. The index into the returned array is the pattern
     * argument of customized, so each group's order must stay fixed.
     */
    public static String[] patterns(ItemStack input) {
        String base = family(input);
        if (base.isEmpty()) {
            // Plain oak planks, stone and glass are accepted as entry points to the parquet, stone
            // tile and window groups.
            if (input.is(Blocks.OAK_PLANKS.asItem())) {
                base = "parquet";
            } else if (input.is(Blocks.STONE.asItem())) {
                base = "stone_tile";
            } else if (input.is(Blocks.GLASS.asItem())) {
                base = "window";
            }
        }
        if (base.isEmpty()) {
            return new String[0];
        }
        // Furniture kinds are not in ARCHITECTURE, so they can only become themselves:
        // "walnut_bookcase" gives {"bookcase"}, and only the finish can change.
        if (!Arrays.asList(ARCHITECTURE).contains(base)) {
            return new String[] { base };
        }
        if (base.equals("parquet") || base.equals("inlaid_floor") || base.equals("diamond_floor")
                || base.equals("panel") || base.equals("carved_panel") || base.equals("ribbed_panel") || base.equals("coffered_panel")) {
            return new String[] { "parquet", "inlaid_floor", "diamond_floor", "panel", "carved_panel", "ribbed_panel", "coffered_panel" };
        }
        if (base.equals("stone_tile") || base.equals("mosaic_tile") || base.equals("stone_brick")) {
            return new String[] { "stone_tile", "mosaic_tile", "stone_brick" };
        }
        // Slabs, stairs, beam, railing, window and the other unlisted families also map only to
        // themselves.
        return base.equals("arch_left") || base.equals("arch_right") || base.equals("arch_crown")
                ? new String[] { "arch_left", "arch_right", "arch_crown" } : new String[] { base };
    }

    /**
     * For example, oak planks with finish 1 and pattern 3 look up options[3] = "panel" in the
     * seven-entry group and yield "walnut_panel". The result always holds one item, whatever the
     * input count.
     */
    public static ItemStack customized(ItemStack input, int finish, int pattern) {
        String[] options = patterns(input);
        if (finish < 0 || finish >= FINISHES.length || pattern < 0 || pattern >= options.length) {
            return ItemStack.EMPTY;
        }
        Item target = piece(FINISHES[finish] + "_" + options[pattern]).asItem();
        // Choosing what the stack already is gives an empty stack.
        if (input.is(target)) {
            return ItemStack.EMPTY;
        }
        ItemStack result = new ItemStack(target, 1);
        result.applyComponents(input.getComponentsPatch());
        return result;
    }

    /**
     * Each deferred register must be attached to the bus, or its entries are never created. The
     * NativeFurnitureBlocks::types listener is added to the same bus.
     */
    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
        ITEMS.register(bus);
        ENTITIES.register(bus);
        MENUS.register(bus);
        TABS.register(bus);
        ACTORS.register(bus);
        bus.addListener(NativeFurnitureBlocks::types);
    }

    private Content() {
    }

    static {
        for (String finish : FINISHES) {
            for (FurnitureKind kind : FurnitureKind.values()) {
                String path = finish + "_" + kind.path();
                // The checks run in order: nativeBlock first, then the secret bookcase, then
                // armored kinds as MannequinBlock, then FurnitureBlock. The light function reads
                // LIT only when kind.light() is true, because && short-circuits, so kinds without
                // light never have LIT read.
                DeferredBlock<Block> block = BLOCKS.registerBlock(path,
                        properties -> kind.nativeBlock() ? NativeFurnitureBlocks.create(kind, properties) :
                                kind == FurnitureKind.SECRET_BOOKCASE ? new SecretBookcaseBlock(finish, properties) :
                                kind.armored() ? new MannequinBlock(kind, finish, properties) :
                                new FurnitureBlock(kind, finish, properties),
                        properties -> properties.strength(2.5F).sound(SoundType.WOOD).noOcclusion()
                                .pushReaction(PushReaction.IMMOVEABLE).lightLevel(state ->
                                        kind.light() && state.getValue(FurnitureBlock.LIT) ? 13 : 0));
                PIECES.put(path, block);
                ITEMS.registerSimpleBlockItem(block);
            }
            for (String family : ARCHITECTURE) {
                String path = finish + "_" + family;
                // Suffix checks come before the exact names, and stairs use the oak planks default
                // state as their base. curtain passes true and stained_window false to
                // TextileBlock. Any family not listed becomes an ArchitectureBlock.
                DeferredBlock<Block> block = BLOCKS.registerBlock(path,
                        properties -> family.endsWith("_slab") ? new SlabBlock(properties) :
                                family.endsWith("_stairs") ? new StairBlock(Blocks.OAK_PLANKS.defaultBlockState(), properties) :
                                family.equals("beam") ? new RotatedPillarBlock(properties) :
                                family.equals("railing") ? new FenceBlock(properties) :
                                family.equals("library_ladder") ? new LadderBlock(properties) :
                                family.equals("rug") ? new CarpetBlock(properties) :
                                family.equals("carved_door") ? new DoorBlock(BlockSetType.OAK, properties) :
                                family.equals("curtain") || family.equals("stained_window") ? new TextileBlock(family.equals("curtain"), properties) :
                                new ArchitectureBlock(family, properties),
                        properties -> properties.strength(2.5F).sound(architectureSound(family)).noOcclusion());
                PIECES.put(path, block);
                ITEMS.registerSimpleBlockItem(block);
            }
        }
        BENCH = BLOCKS.registerBlock("finishing_bench", FinishingBenchBlock::new,
                properties -> properties.strength(2.5F).sound(SoundType.WOOD).noOcclusion());
        ITEMS.registerSimpleBlockItem(BENCH);
        // The supplier runs at block entity registration, once the blocks exist. It accepts only
        // FurnitureBlock instances whose kind has at least one slot.
        FURNITURE = ENTITIES.register("furniture", () -> new BlockEntityType<>(FurnitureEntity::new,
                PIECES.values().stream().map(DeferredHolder::get)
                        .filter(block -> block instanceof FurnitureBlock furniture && furniture.kind.slots > 0)
                        .toArray(Block[]::new)));
        // Only pieces that are StoveBlock instances are valid for this type.
        STOVES = ENTITIES.register("stove", () -> new BlockEntityType<>(StoveEntity::new,
                PIECES.values().stream().map(DeferredHolder::get).filter(block -> block instanceof StoveBlock).toArray(Block[]::new)));
        // The client reads a varint and uses it as an index into FurnitureKind.values(), so
        // whoever opens the menu must write the kind's ordinal first.
        STORAGE = MENUS.register("furniture", () -> IMenuTypeExtension.create((id, inventory, data) ->
                FurnitureMenu.client(id, inventory, FurnitureKind.values()[data.readVarInt()])));
        // The finishing menu's extra data is just the position of the block that was used.
        FINISHING = MENUS.register("finishing", () -> IMenuTypeExtension.create((id, inventory, data) ->
                new FinishingMenu(id, inventory, data.readBlockPos())));
        // The tab lists every entry in ITEMS and uses the walnut bookcase as its icon, which needs
        // that piece to be registered.
        TABS.register("interiors", () -> CreativeModeTab.builder()
                .title(Component.translatable("itemGroup.scriptorium"))
                .icon(() -> new ItemStack(piece("walnut_bookcase")))
                .displayItems((parameters, output) -> ITEMS.getEntries().forEach(entry -> output.accept(entry.get())))
                .build());
    }
}
