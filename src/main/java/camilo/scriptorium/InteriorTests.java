/*
 * Registers NeoForge game tests that check the mod's furniture, architecture blocks, menus and
 * recipes inside a live server level. register queues each test function in a deferred
 * test-function registry and records the resulting key in an insertion-ordered map. When the bus
 * fires RegisterGameTestsEvent, instances turns each entry into a test instance that shares one
 * environment and one empty structure. Most tests set a piece at the relative position POS through
 * place or setBlock. They then drive block-entity, menu or world calls directly and assert on
 * contents, block state or dropped item entities. register must run before that event fires,
 * because instances reads the map that register fills.
 */
package camilo.scriptorium;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.FunctionGameTestInstance;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.TestData;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.Filterable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class InteriorTests {
    /**
     * Relative position inside the test structure where tests put their pieces. Calls on the level
     * need h.absolutePos(POS), while helper calls such as setBlock take it as is. Tests also write
     * the neighbours above, below, south and east of it.
     */
    private static final BlockPos POS = new BlockPos(5, 4, 5);
    /**
     * Deferred register of test functions in the scriptorium namespace. add fills it, and the end
     * of register attaches it to the mod bus.
     */
    private static final DeferredRegister<Consumer<GameTestHelper>> FUNCTIONS =
            DeferredRegister.create(Registries.TEST_FUNCTION, "scriptorium");
    /**
     * Maps each test name to its function key. LinkedHashMap keeps insertion order, so instances
     * registers tests in the order the add calls appear.
     */
    private static final Map<String, ResourceKey<Consumer<GameTestHelper>>> TESTS = new LinkedHashMap<>();

    /**
     * Call once with the mod event bus. Every add call runs before FUNCTIONS is attached, so all
     * entries are queued when the registry is built. Functions from ExpansionTests,
     * IntegrationTests and RefinementTests are added here as well, which makes this the single
     * registration point for all of them.
     */
    public static void register(IEventBus bus) {
        add("catalog", InteriorTests::catalog); add("persistent_inventory", InteriorTests::persistentInventory);
        add("exchange", InteriorTests::exchange); add("book_filter", InteriorTests::bookFilter);
        add("connected_bookcases", InteriorTests::connections); add("finishing_components", InteriorTests::finishing);
        add("finishing_transaction", InteriorTests::transaction); add("wall_support", InteriorTests::wallSupport);
        add("book_pages_roundtrip", InteriorTests::bookPages); add("drop_and_restore", InteriorTests::dropAndRestore);
        add("storage_stack_limits", InteriorTests::stackLimits); add("specialized_filters", InteriorTests::filters);
        add("armor_swap", InteriorTests::armorSwap); add("architecture_customization", InteriorTests::patterns);
        add("native_workstations", InteriorTests::workstations); add("mannequin_two_block_drop", InteriorTests::mannequinDrop);
        add("inventory_sorting", InteriorTests::sorting); add("seating_lifecycle", InteriorTests::seating);
        add("light_switch", InteriorTests::lights); add("architecture_waterlogging", InteriorTests::waterlogging);
        add("expanded_connections", InteriorTests::expandedConnections); add("survival_recipe_ambiguity", InteriorTests::recipeAmbiguity);
        add("native_crafting_result", InteriorTests::crafting); add("creative_contents_protection", InteriorTests::creativeContents);
        add("architecture_harvest", InteriorTests::architectureHarvest); add("hopper_boundaries", InteriorTests::hopperBoundaries);
        add("equipment_kit_swap", ExpansionTests::equipmentSwap); add("equipment_binding_protection", ExpansionTests::equipmentBinding);
        add("bookcase_enchantment", ExpansionTests::enchantment); add("native_lectern_reading", ExpansionTests::lectern);
        add("native_furniture_types", ExpansionTests::nativeTypes); add("native_stove_cooking", ExpansionTests::cooking);
        add("native_cartography", ExpansionTests::cartography); add("expanded_storage_layouts", ExpansionTests::storage);
        add("furniture_transformations", IntegrationTests::furnitureTransforms); add("architectural_reflections", IntegrationTests::archTransforms);
        add("furniture_lifecycle_chain", IntegrationTests::lifecycle); add("atelier_native_clicks", IntegrationTests::atelierClicks);
        add("shared_storage_conservation", IntegrationTests::sharedStorage); add("native_station_transactions", IntegrationTests::stationTransactions);
        add("stove_reload_progress", IntegrationTests::stoveReload); add("furniture_collision_details", IntegrationTests::collisionDetails);
        add("precise_display_selection", RefinementTests::targeting);
        add("shared_target_selection", RefinementTests::sharedTarget); add("atelier_batch_limits", RefinementTests::batch);
        add("corner_bookcase_geometry", RefinementTests::corners); add("connected_curtains", RefinementTests::curtains);
        add("connected_stained_glass", RefinementTests::stainedGlass); add("redstone_lighting_edges", RefinementTests::redstoneLights);
        add("carved_door_halves", RefinementTests::doors); add("secret_bookcase_passage", RefinementTests::secretDoor);
        add("wall_map_identity", RefinementTests::maps); add("alchemy_reload_progress", RefinementTests::alchemy);
        add("curtain_atomic_limit", RefinementTests::curtainLimit);
        // Attaching the register and the listener last ensures TESTS is complete before instances
        // iterates it.
        FUNCTIONS.register(bus); bus.addListener(InteriorTests::instances);
    }

    /**
     * Wraps the consumer in a supplier that returns the same instance each time and stores the
     * registered key under the test name. instances later builds each test from that key rather
     * than from the consumer object.
     */
    private static void add(String name, Consumer<GameTestHelper> test) {
        TESTS.put(name, FUNCTIONS.register(name, () -> test).getKey());
    }

    /**
     * Builds one test per TESTS entry, and each one points at the verification_empty structure.
     * The nested conditional gives 460 ticks to alchemy_reload_progress, 300 to either stove test
     * and 100 to every other name. The trailing arguments give zero setup ticks and mark each test
     * as required.
     */
    private static void instances(RegisterGameTestsEvent event) {
        // Every instance reuses this single environment holder, so all tests run under the same
        // verification environment.
        Holder<TestEnvironmentDefinition<?>> env = event.registerEnvironment(Scriptorium.id("verification"));
        // tests that wait on alchemy or stove progress get longer timeouts
        TESTS.forEach((name, fn) -> event.registerTest(Scriptorium.id(name), new FunctionGameTestInstance(fn,
                new TestData<>(env, Scriptorium.id("verification_empty"),
                        name.equals("alchemy_reload_progress") ? 460 : name.equals("native_stove_cooking") || name.equals("stove_reload_progress") ? 300 : 100, 0, true))));
    }

    /**
     * Resets POS for a named piece: it clears the block above, puts stone beneath, then sets the
     * piece itself. Mannequin blocks are two tall, so their UPPER half is written explicitly
     * above; other pieces leave that block as air. The result is read as a FurnitureEntity, so
     * callers pass names whose block carries one. Calling place again overwrites whatever a
     * previous call set.
     */
    private static FurnitureEntity place(GameTestHelper h, String name) {
        h.setBlock(POS.above(), Blocks.AIR); h.setBlock(POS.below(), Blocks.STONE); h.setBlock(POS, Content.piece(name));
        if (Content.piece(name) instanceof MannequinBlock) h.setBlock(POS.above(), Content.piece(name).defaultBlockState().setValue(MannequinBlock.HALF, DoubleBlockHalf.UPPER));
        return h.getBlockEntity(POS, FurnitureEntity.class);
    }

    /**
     * Sanity checks on registration and data loading. Blocks and items are both expected to number
     * 409, which ties each block to an item. The recipe-book advancement for oak_bookcase must
     * exist.
     */
    private static void catalog(GameTestHelper h) {
        h.assertValueEqual(Content.BLOCKS.getEntries().size(), 409, "38 furniture and 30 architecture families in six styles, atelier");
        h.assertValueEqual(Content.ITEMS.getEntries().size(), 409, "every block obtainable");
        h.assertTrue(h.getLevel().getServer().getAdvancements().get(Scriptorium.id("recipes/oak_bookcase")) != null, "recipe book discovery loaded");
        // Only recipes whose id namespace is scriptorium are counted, so vanilla recipes and other
        // mods' recipes cannot change the expected 69.
        h.assertValueEqual(h.getLevel().recipeAccess().getRecipes().stream().filter(r -> r.id().identifier().getNamespace().equals("scriptorium")).count(), 69L, "all base recipes loaded");
        h.succeed();
    }

    /**
     * Runs for every finish and every kind that has slots. Each pass puts a damaged, named sword
     * in slot 0 and round-trips the block entity through NBT. Kinds with zero or negative slots
     * are skipped because they store nothing.
     */
    private static void persistentInventory(GameTestHelper h) {
        for (String finish : Content.FINISHES) for (FurnitureKind kind : FurnitureKind.values()) {
            if (kind.slots <= 0) continue;
            FurnitureEntity be = place(h, finish + "_" + kind.path());
            ItemStack item = new ItemStack(Items.DIAMOND_SWORD); item.setDamageValue(127); item.set(DataComponents.CUSTOM_NAME, Component.literal("Rowan's relic"));
            be.setItem(0, item);
            // saveWithFullMetadata writes the id and position that loadStatic needs to rebuild the
            // right block-entity type. The registry access is needed to encode the item
            // components.
            BlockEntity saved = BlockEntity.loadStatic(be.getBlockPos(), be.getBlockState(), be.saveWithFullMetadata(h.getLevel().registryAccess()), h.getLevel().registryAccess());
            h.assertTrue(saved instanceof FurnitureEntity && ItemStack.isSameItemSameComponents(((FurnitureEntity) saved).getItem(0), item), "components survive NBT " + kind);
            // carriedStack is expected to wrap the contents in a CONTAINER component. Only slot 0
            // is filled, so the first non-empty entry must be the sword, with its damage of 127
            // intact.
            h.assertValueEqual(be.carriedStack().get(DataComponents.CONTAINER).nonEmptyItems().iterator().next().create().getDamageValue(), 127, "carried durability");
        }
        h.succeed();
    }

    /**
     * Exchange on a display case starting from 7 held diamonds. The insert takes exactly one (7 →
     * 6). A second insert into the now-full display is refused and the count stays at 6. An
     * empty-hand exchange then hands that single diamond back and leaves the case empty.
     */
    private static void exchange(GameTestHelper h) {
        FurnitureEntity be = place(h, "oak_display_case"); Player p = h.makeMockPlayer(GameType.SURVIVAL);
        ItemStack held = new ItemStack(Items.DIAMOND, 7); p.setItemInHand(InteractionHand.MAIN_HAND, held);
        h.assertTrue(be.exchange(p, held, InteractionHand.MAIN_HAND), "insert succeeds"); h.assertValueEqual(held.getCount(), 6, "one real item consumed");
        h.assertFalse(be.exchange(p, held, InteractionHand.MAIN_HAND), "full display rejects"); h.assertValueEqual(held.getCount(), 6, "rejection consumes nothing");
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY); h.assertTrue(be.exchange(p, ItemStack.EMPTY, InteractionHand.MAIN_HAND), "retrieve succeeds");
        h.assertValueEqual(p.getMainHandItem().getCount(), 1, "one returned"); h.assertTrue(be.isEmpty(), "no duplicate remains"); h.succeed();
    }

    /**
     * Checks the bookcase filter both directly and through the menu. canPlaceItem must accept a
     * written book and reject a diamond, and shift-clicking diamonds from the player inventory
     * must also be refused.
     */
    private static void bookFilter(GameTestHelper h) {
        FurnitureEntity be = place(h, "oak_bookcase"); h.assertTrue(be.canPlaceItem(0, new ItemStack(Items.WRITTEN_BOOK)), "written books supported"); h.assertFalse(be.canPlaceItem(0, new ItemStack(Items.DIAMOND)), "gem rejected");
        Player p = h.makeMockPlayer(GameType.SURVIVAL); FurnitureMenu menu = new FurnitureMenu(1, p.getInventory(), be, FurnitureKind.BOOKCASE);
        // Inventory index 9 is the first main-inventory slot. The test expects it at menu index
        // BOOKCASE.slots, straight after the furniture slots. An empty return from quickMoveStack
        // means nothing moved.
        p.getInventory().setItem(9, new ItemStack(Items.DIAMOND, 3)); h.assertTrue(menu.quickMoveStack(p, FurnitureKind.BOOKCASE.slots).isEmpty(), "shift click cannot bypass filter"); h.succeed();
    }

    /**
     * For each horizontal facing, places a second bookcase one step clockwise of that facing and
     * expects LEFT on the first one. For example, facing north puts the neighbour to the east.
     * Swapping the neighbour for a walnut bookcase must clear LEFT again, because connections only
     * form between pieces of the same finish.
     */
    private static void connections(GameTestHelper h) {
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            h.setBlock(POS, Content.piece("oak_bookcase").defaultBlockState().setValue(FurnitureBlock.FACING, direction));
            BlockPos beside = POS.relative(direction.getClockWise());
            h.setBlock(beside, Content.piece("oak_bookcase").defaultBlockState().setValue(FurnitureBlock.FACING, direction));
            h.assertTrue(h.getBlockState(POS).getValue(FurnitureBlock.LEFT), "connection " + direction);
            h.setBlock(beside, Content.piece("walnut_bookcase").defaultBlockState().setValue(FurnitureBlock.FACING, direction));
            h.assertFalse(h.getBlockState(POS).getValue(FurnitureBlock.LEFT), "different finish stays separate");
            // Clears the neighbour so its bookcase does not affect the check for the next
            // direction, which uses a different side.
            h.setBlock(beside, Blocks.AIR);
        } h.succeed();
    }

    /**
     * Refinishing a carried oak display case to finish index 1 is expected to give the walnut
     * variant with an equal CONTAINER component. Three inputs must each give an empty stack
     * instead of a copy: an item already in that finish, a non-furniture item, and the
     * out-of-range index 99.
     */
    private static void finishing(GameTestHelper h) {
        FurnitureEntity be = place(h, "oak_display_case"); ItemStack relic = new ItemStack(Items.IRON_SWORD); relic.setDamageValue(82); be.setItem(0, relic);
        ItemStack carried = be.carriedStack(); ItemStack converted = Content.refinished(carried, 1);
        h.assertTrue(converted.is(Content.piece("walnut_display_case").asItem()), "correct output");
        h.assertValueEqual(converted.get(DataComponents.CONTAINER), carried.get(DataComponents.CONTAINER), "contents copied exactly");
        h.assertTrue(Content.refinished(converted, 1).isEmpty(), "same finish produces no duplicate");
        h.assertTrue(Content.refinished(new ItemStack(Items.DIAMOND), 1).isEmpty(), "foreign item rejected");
        h.assertTrue(Content.refinished(carried, 99).isEmpty(), "invalid finish rejected");
        h.succeed();
    }

    /**
     * Drives FinishingMenu as the server would: slot 0 holds the input, slot 1 the honeycomb wax
     * and slot 2 the preview. The player is moved onto the bench's absolute position, which is the
     * position the menu is bound to. Button 1 selects finish index 1, and button 42 must be
     * refused.
     */
    private static void transaction(GameTestHelper h) {
        h.setBlock(POS, Content.BENCH.get()); Player p = h.makeMockPlayer(GameType.SURVIVAL);
        p.snapTo(h.absolutePos(POS).getX() + 0.5, h.absolutePos(POS).getY(), h.absolutePos(POS).getZ() + 0.5);
        FinishingMenu menu = new FinishingMenu(1, p.getInventory(), h.absolutePos(POS));
        menu.slots.get(0).set(new ItemStack(Content.piece("oak_bookcase"), 3)); menu.slots.get(1).set(new ItemStack(Items.HONEYCOMB, 2));
        h.assertTrue(menu.clickMenuButton(p, 1), "server accepts finish"); h.assertFalse(menu.clickMenuButton(p, 42), "invalid button rejected");
        h.assertTrue(menu.slots.get(2).getItem().is(Content.piece("walnut_bookcase").asItem()), "preview correct"); h.assertTrue(!menu.quickMoveStack(p, 2).isEmpty(), "take result");
        // Taking the result once spends one of the three bookcases and one of the two honeycombs:
        // counts go from 3 to 2 and from 2 to 1.
        h.assertValueEqual(menu.slots.get(0).getItem().getCount(), 2, "one input consumed"); h.assertValueEqual(menu.slots.get(1).getItem().getCount(), 1, "one wax consumed");
        // The second take spends the last honeycomb. With 0 wax left, the preview slot must then
        // stay empty even though input remains.
        menu.quickMoveStack(p, 2); h.assertTrue(menu.slots.get(2).getItem().isEmpty(), "no wax no result"); h.succeed();
    }

    /**
     * An oak wall rack in its default state must survive with stone to its south. Removing that
     * stone must turn the rack into air through the neighbour update.
     */
    private static void wallSupport(GameTestHelper h) {
        BlockState s = Content.piece("oak_wall_rack").defaultBlockState(); h.setBlock(POS.south(), Blocks.STONE); h.setBlock(POS, s);
        h.assertTrue(s.canSurvive(h.getLevel(), h.absolutePos(POS)), "anchored rack"); h.setBlock(POS.south(), Blocks.AIR); h.assertBlockPresent(Blocks.AIR, POS); h.succeed();
    }

    /**
     * Stores a written book, refinishes the carried stack to finish index 2, then applies that
     * stack's components to a freshly placed ivory bookcase. The WrittenBookContent record must
     * compare equal after the component copy and again after an empty-hand retrieval.
     */
    private static void bookPages(GameTestHelper h) {
        FurnitureEntity be = place(h, "oak_bookcase"); ItemStack book = new ItemStack(Items.WRITTEN_BOOK);
        // Generation 0 marks an original copy, and the final true flags the pages as already
        // resolved.
        WrittenBookContent pages = new WrittenBookContent(Filterable.passThrough("My discoveries"), "Rowan", 0, List.of(Filterable.passThrough(Component.literal("Found beneath the old library."))), true);
        book.set(DataComponents.WRITTEN_BOOK_CONTENT, pages); be.setItem(0, book);
        ItemStack converted = Content.refinished(be.carriedStack(), 2); h.setBlock(POS, Content.piece("ivory_bookcase"));
        FurnitureEntity next = h.getBlockEntity(POS, FurnitureEntity.class); next.applyComponentsFromItemStack(converted);
        h.assertValueEqual(next.getItem(0).get(DataComponents.WRITTEN_BOOK_CONTENT), pages, "author title and pages survive finishing and placement");
        Player p = h.makeMockPlayer(GameType.SURVIVAL); next.exchange(p, ItemStack.EMPTY, InteractionHand.MAIN_HAND);
        h.assertValueEqual(p.getMainHandItem().get(DataComponents.WRITTEN_BOOK_CONTENT), pages, "retrieval preserves readable book"); h.succeed();
    }

    /**
     * Breaking a walnut cabinet with drops enabled must yield a single item entity: the cabinet
     * carrying its 32 diamonds, with no loose diamonds beside it. A fresh cabinet given that
     * item's components must hold 32 in slot 1 again.
     */
    private static void dropAndRestore(GameTestHelper h) {
        FurnitureEntity be = place(h, "walnut_cabinet"); be.setItem(1, new ItemStack(Items.DIAMOND, 32));
        h.getLevel().destroyBlock(h.absolutePos(POS), true);
        // Searches within 3 blocks of the bottom centre of POS. This first count includes every
        // item entity, so any spilled contents fail here before the filter below looks only at
        // cabinet items.
        h.assertValueEqual(h.findEntities(EntityTypes.ITEM, Vec3.atBottomCenterOf(POS), 3).size(), 1, "no loose duplicate contents alongside carried furniture");
        List<ItemEntity> drops = h.findEntities(EntityTypes.ITEM, Vec3.atBottomCenterOf(POS), 3).stream().filter(e -> e.getItem().is(Content.piece("walnut_cabinet").asItem())).toList();
        h.assertValueEqual(drops.size(), 1, "exactly one carried furniture drop"); h.setBlock(POS, Content.piece("walnut_cabinet"));
        FurnitureEntity restored = h.getBlockEntity(POS, FurnitureEntity.class); restored.applyComponentsFromItemStack(drops.getFirst().getItem());
        h.assertValueEqual(restored.getItem(1).getCount(), 32, "storage survives removal and placement"); h.succeed();
    }

    /**
     * Shift-clicking 64 diamonds from menu index 10 into a desk should split them. Display slot 0
     * takes 1 and hidden slot 1 takes the other 63.
     */
    private static void stackLimits(GameTestHelper h) {
        FurnitureEntity be = place(h, "oak_desk"); Player p = h.makeMockPlayer(GameType.SURVIVAL); FurnitureMenu menu = new FurnitureMenu(1, p.getInventory(), be, FurnitureKind.DESK);
        p.getInventory().setItem(9, new ItemStack(Items.DIAMOND, 64)); menu.quickMoveStack(p, 10); h.assertValueEqual(be.getItem(0).getCount(), 1, "display holds one"); h.assertValueEqual(be.getItem(1).getCount(), 63, "hidden storage holds normal stacks"); h.succeed();
    }

    /**
     * For each kind with slots, checks hopper insertion from all six sides and extraction from
     * below. A named exhibit sits in display slot 0 throughout and must never change. Kinds whose
     * storage() is true must absorb all 48 offered diamonds into slot displaySlots and return 0.
     * All other kinds must refuse them and return 48.
     */
    private static void hopperBoundaries(GameTestHelper h) {
        // The stone to the south is set once and never removed, so wall-mounted kinds such as
        // racks stay placed, as wallSupport requires.
        h.setBlock(POS.south(), Blocks.STONE);
        for (FurnitureKind kind : FurnitureKind.values()) {
            if (kind.slots <= 0) continue;
            FurnitureEntity be = place(h, "oak_" + kind.path());
            // Picks an exhibit that each kind's display filter should accept, so slot 0 starts
            // filled legitimately; kinds not listed get a clock.
            Item item = switch (kind) {
                case BOOKCASE, LOW_BOOKCASE, CORNER_BOOKCASE, SECRET_BOOKCASE -> Items.BOOK;
                case MANNEQUIN, GEAR_CABINET -> Items.DIAMOND_HELMET;
                case SWORD_RACK -> Items.DIAMOND_SWORD;
                case TOOL_RACK -> Items.IRON_AXE;
                case POTION_SHELF -> Items.POTION;
                case SCROLL_RACK -> Items.PAPER;
                default -> Items.CLOCK; };
            ItemStack display = new ItemStack(item); display.set(DataComponents.CUSTOM_NAME, Component.literal("Exhibit " + kind));
            for (Direction side : Direction.values()) {
                // Resetting before each side means every direction starts from the same single
                // exhibit and empty storage.
                be.clearContent(); be.setItem(0, display.copy());
                // A null source means the insertion comes from no container. The returned stack is
                // the part the piece refused.
                ItemStack left = HopperBlockEntity.addItem(null, be, new ItemStack(Items.DIAMOND, 48), side);
                h.assertTrue(ItemStack.matches(be.getItem(0), display), "automated insertion preserves exhibition " + kind + " " + side);
                h.assertValueEqual(left.getCount(), kind.storage() ? 0 : 48, "native insertion boundary " + kind);
                if (kind.storage()) h.assertValueEqual(be.getItem(kind.displaySlots).getCount(), 48, "native hidden stack " + kind);
            }
            // A hopper placed below pulls from the piece above it. suckInItems reports whether
            // anything moved, and that must equal storage(). Replacing the stone beneath does no
            // harm because place restores it for the next kind.
            h.setBlock(POS.below(), Blocks.HOPPER); HopperBlockEntity hopper = h.getBlockEntity(POS.below(), HopperBlockEntity.class);
            h.assertTrue(HopperBlockEntity.suckInItems(h.getLevel(), hopper) == kind.storage(), "native extraction boundary " + kind);
            h.assertTrue(ItemStack.matches(be.getItem(0), display), "extraction preserves exhibition " + kind);
            if (kind.storage()) {
                // A single pull moves one item, so the first hidden slot goes from 48 to 47.
                h.assertValueEqual(be.getItem(kind.displaySlots).getCount(), 47, "only one stored item extracted");
                h.assertTrue(hopper.getItem(0).is(Items.DIAMOND), "native hopper received stored item");
                // Emptying every hidden slot from displaySlots up to slots leaves only the
                // exhibit, which the hopper must then leave in place.
                for (int slot = kind.displaySlots; slot < kind.slots; slot++) be.setItem(slot, ItemStack.EMPTY);
                h.assertFalse(HopperBlockEntity.suckInItems(h.getLevel(), hopper), "empty storage cannot consume exhibited piece");
            }
        }
        h.succeed();
    }

    /**
     * Runs three creative-mode breaks: a walnut cabinet, an ebony mannequin broken at its lower
     * half, and one broken at its upper half (scenario 2 clicks POS.above()). Creative players
     * prevent ordinary drops, yet each break must still leave exactly one item whose container
     * holds the stored stack.
     */
    private static void creativeContents(GameTestHelper h) {
        Player player = h.makeMockPlayer(GameType.CREATIVE);
        // Applies creative abilities to the mock explicitly, and the next assertion confirms that
        // preventsBlockDrops then reports true.
        GameType.CREATIVE.updatePlayerAbilities(player.getAbilities());
        h.assertTrue(player.preventsBlockDrops(), "mock has native creative abilities");
        for (int scenario = 0; scenario < 3; ++scenario) {
            FurnitureEntity be = place(h, scenario == 0 ? "walnut_cabinet" : "ebony_mannequin");
            ItemStack contents = new ItemStack(scenario == 0 ? Items.DIAMOND : Items.DIAMOND_CHESTPLATE, scenario == 0 ? 32 : 1);
            be.setItem(1, contents);
            BlockPos clicked = scenario == 2 ? POS.above() : POS;
            BlockState state = h.getBlockState(clicked);
            // Calls playerWillDestroy before clearing the block by hand, the same order as a
            // player break. Any drop therefore comes from the piece's own playerWillDestroy
            // handling.
            state.getBlock().playerWillDestroy(h.getLevel(), h.absolutePos(clicked), state, player);
            h.setBlock(clicked, Blocks.AIR);
            List<ItemEntity> drops = h.findEntities(EntityTypes.ITEM, Vec3.atBottomCenterOf(POS), 3);
            h.assertValueEqual(drops.size(), 1, "one carried drop in creative, scenario " + scenario);
            ItemStack carried = drops.getFirst().getItem().get(DataComponents.CONTAINER).nonEmptyItems().iterator().next().create();
            h.assertTrue(ItemStack.matches(contents, carried), "creative contents preserved");
            // Discarding the drop keeps it out of the next scenario's search, where it would
            // otherwise break the count of one.
            drops.getFirst().discard();
        }
        h.succeed();
    }

    /**
     * Exercises the static accepts filter for each specialised kind. A stick carrying the diamond
     * pickaxe's TOOL component must pass the tool rack, so that kind matches by component rather
     * than by item. Mannequin slot 0 takes a helmet, and slot 1 must refuse one.
     */
    private static void filters(GameTestHelper h) {
        h.assertTrue(FurnitureEntity.accepts(FurnitureKind.SWORD_RACK, 0, new ItemStack(Items.DIAMOND_SWORD)), "native swords accepted");
        h.assertFalse(FurnitureEntity.accepts(FurnitureKind.SWORD_RACK, 0, new ItemStack(Items.DIAMOND)), "sword rack rejects gems");
        ItemStack modTool = new ItemStack(Items.STICK); modTool.set(DataComponents.TOOL, new ItemStack(Items.DIAMOND_PICKAXE).get(DataComponents.TOOL));
        h.assertTrue(FurnitureEntity.accepts(FurnitureKind.TOOL_RACK, 0, modTool), "component-based mod tools accepted");
        h.assertTrue(FurnitureEntity.accepts(FurnitureKind.POTION_SHELF, 0, new ItemStack(Items.POTION)), "potion components accepted");
        h.assertFalse(FurnitureEntity.accepts(FurnitureKind.POTION_SHELF, 0, new ItemStack(Items.DIAMOND)), "shelf rejects gems");
        h.assertTrue(FurnitureEntity.accepts(FurnitureKind.SCROLL_RACK, 0, new ItemStack(Items.FILLED_MAP)), "maps accepted");
        h.assertTrue(FurnitureEntity.accepts(FurnitureKind.MANNEQUIN, 0, new ItemStack(Items.DIAMOND_HELMET)), "helmet slot accepted");
        h.assertFalse(FurnitureEntity.accepts(FurnitureKind.MANNEQUIN, 1, new ItemStack(Items.DIAMOND_HELMET)), "helmet cannot occupy chest slot");
        FurnitureEntity be = place(h, "ebony_mannequin"); Player p = h.makeMockPlayer(GameType.SURVIVAL); FurnitureMenu menu = new FurnitureMenu(1, p.getInventory(), be, FurnitureKind.MANNEQUIN);
        // Shift-clicking from menu index 4 must route the helmet to slot 0, the head slot, rather
        // than the first free slot.
        p.getInventory().setItem(9, new ItemStack(Items.DIAMOND_HELMET)); menu.quickMoveStack(p, 4); h.assertTrue(be.getItem(0).is(Items.DIAMOND_HELMET), "shift click finds correct armor slot"); h.succeed();
    }

    /**
     * equipArmor swaps slot 0 with the player's worn head piece. The named helmet with damage 123
     * goes onto the head and the iron helmet into slot 0. A second call swaps them back, and
     * isSameItemSameComponents shows that neither damage nor name was lost.
     */
    private static void armorSwap(GameTestHelper h) {
        FurnitureEntity be = place(h, "ebony_mannequin"); Player p = h.makeMockPlayer(GameType.SURVIVAL);
        ItemStack relic = new ItemStack(Items.DIAMOND_HELMET); relic.setDamageValue(123); relic.set(DataComponents.CUSTOM_NAME, Component.literal("My crown")); be.setItem(0, relic);
        p.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET)); h.assertTrue(be.equipArmor(p), "swap succeeds");
        h.assertTrue(ItemStack.isSameItemSameComponents(p.getItemBySlot(EquipmentSlot.HEAD), relic), "damage and name preserved"); h.assertTrue(be.getItem(0).is(Items.IRON_HELMET), "worn piece stored");
        h.assertTrue(be.equipArmor(p), "swap back succeeds"); h.assertTrue(ItemStack.isSameItemSameComponents(be.getItem(0), relic), "no duplication on roundtrip"); h.succeed();
    }

    /**
     * customized(stack, finish, pattern) turns raw material into one of a finish's architecture
     * pieces. For each finish, 16 oak planks with pattern 1 must give a single inlaid floor, and
     * stone must give a mosaic tile. A diamond, a furniture item and pattern 99 must each give an
     * empty stack.
     */
    private static void patterns(GameTestHelper h) {
        for (int i = 0; i < Content.FINISHES.length; ++i) {
            ItemStack result = Content.customized(new ItemStack(Items.OAK_PLANKS, 16), i, 1);
            h.assertTrue(result.is(Content.piece(Content.FINISHES[i] + "_inlaid_floor").asItem()), "native planks to pattern " + i);
            h.assertValueEqual(result.getCount(), 1, "preview produces one");
            h.assertTrue(Content.customized(new ItemStack(Items.STONE), i, 1).is(Content.piece(Content.FINISHES[i] + "_mosaic_tile").asItem()), "stone conversion");
        }
        h.assertTrue(Content.customized(new ItemStack(Items.DIAMOND), 0, 0).isEmpty(), "foreign material rejected");
        h.assertTrue(Content.customized(new ItemStack(Content.piece("oak_cabinet")), 0, 1).isEmpty(), "inventory furniture cannot change family");
        h.assertTrue(Content.customized(new ItemStack(Items.OAK_PLANKS), 0, 99).isEmpty(), "out of range pattern rejected");
        h.setBlock(POS, Content.BENCH.get()); Player p = h.makeMockPlayer(GameType.SURVIVAL); p.snapTo(Vec3.atCenterOf(h.absolutePos(POS)));
        FinishingMenu menu = new FinishingMenu(1, p.getInventory(), h.absolutePos(POS));
        menu.slots.get(0).set(new ItemStack(Items.OAK_PLANKS, 3)); menu.slots.get(1).set(new ItemStack(Items.HONEYCOMB, 2));
        // The test expects button values from 100 up to choose a pattern (104 picks pattern 4) and
        // lower values to choose a finish (5 is the sixth). Together they must preview a crimson
        // carved panel.
        h.assertTrue(menu.clickMenuButton(p, 100 + 4), "pattern packet validated"); h.assertTrue(menu.clickMenuButton(p, 5), "sixth finish accepted");
        h.assertTrue(menu.slots.get(2).getItem().is(Content.piece("crimson_carved_panel").asItem()), "live preview");
        // Taking the result spends one of the three planks and one of the two honeycombs.
        menu.quickMoveStack(p, 2); h.assertValueEqual(menu.slots.get(0).getItem().getCount(), 2, "one material consumed");
        h.assertValueEqual(menu.slots.get(1).getItem().getCount(), 1, "one honeycomb consumed"); h.succeed();
    }

    /**
     * For every finish, and each kind whose workstation() is true, builds the menu through
     * Workstations.create against the custom block. stillValid must hold while the block stands
     * and fail once it is replaced with air.
     */
    private static void workstations(GameTestHelper h) {
        Player p = h.makeMockPlayer(GameType.SURVIVAL); p.snapTo(Vec3.atCenterOf(h.absolutePos(POS)));
        for (String f : Content.FINISHES) for (FurnitureKind kind : FurnitureKind.values()) if (kind.workstation()) {
            Block block = Content.piece(f + "_" + kind.path()); h.setBlock(POS, block);
            var menu = Workstations.create(kind, 1, p.getInventory(), h.getLevel(), h.absolutePos(POS), block);
            h.assertTrue(menu.stillValid(p), "native station accepts custom block " + kind);
            h.setBlock(POS, Blocks.AIR); h.assertFalse(menu.stillValid(p), "removal closes station " + kind);
        } h.succeed();
    }

    /**
     * For both two-tall families, breaking the upper half must remove the lower half as well. The
     * only drop must be the lower piece, carrying the chestplate stored in slot 1.
     */
    private static void mannequinDrop(GameTestHelper h) {
        for (String family : new String[] {"mannequin", "gear_cabinet"}) {
            FurnitureEntity be = place(h, "ebony_" + family); be.setItem(1, new ItemStack(Items.DIAMOND_CHESTPLATE));
            h.getLevel().destroyBlock(h.absolutePos(POS.above()), true); h.assertBlockPresent(Blocks.AIR, POS);
            h.assertValueEqual(h.findEntities(EntityTypes.ITEM, Vec3.atBottomCenterOf(POS), 3).size(), 1, "upper half removal cannot duplicate loose armor");
            List<ItemEntity> drops = h.findEntities(EntityTypes.ITEM, Vec3.atBottomCenterOf(POS), 3).stream().filter(e -> e.getItem().is(Content.piece("ebony_" + family).asItem())).toList();
            h.assertValueEqual(drops.size(), 1, "breaking upper half delivers exactly one lower inventory");
            h.assertTrue(drops.getFirst().getItem().get(DataComponents.CONTAINER).nonEmptyItems().iterator().next().create().is(Items.DIAMOND_CHESTPLATE), "armor retained");
            // Discarding this family's drops keeps the second family's count at exactly one.
            drops.forEach(e -> e.discard());
        }
        h.succeed();
    }

    /**
     * Button 1 sorts the drawer cabinet's hidden storage. The apples named Alpha move from slot 10
     * to slot 1 and the diamonds named Zeta end up in slot 2, while the clock in display slot 0
     * stays put. ItemStack.matches confirms that counts and components survive the sort.
     */
    private static void sorting(GameTestHelper h) {
        FurnitureEntity be = place(h, "walnut_drawer_cabinet"); Player p = h.makeMockPlayer(GameType.SURVIVAL); p.snapTo(Vec3.atCenterOf(h.absolutePos(POS)));
        ItemStack diamond = new ItemStack(Items.DIAMOND, 37); diamond.set(DataComponents.CUSTOM_NAME, Component.literal("Zeta"));
        ItemStack apple = new ItemStack(Items.APPLE, 12); apple.set(DataComponents.CUSTOM_NAME, Component.literal("Alpha"));
        be.setItem(2, diamond); be.setItem(10, apple); be.setItem(0, new ItemStack(Items.CLOCK));
        FurnitureMenu menu = new FurnitureMenu(1, p.getInventory(), be, FurnitureKind.DRAWER_CABINET);
        h.assertTrue(menu.clickMenuButton(p, 1), "sort hidden storage");
        h.assertTrue(ItemStack.matches(be.getItem(1), apple), "sorted name and count");
        h.assertTrue(ItemStack.matches(be.getItem(2), diamond), "all components retained");
        h.assertTrue(be.getItem(0).is(Items.CLOCK), "display untouched"); h.succeed();
    }

    /**
     * sit mounts the player on a temporary seat. A second player must be refused while the seat is
     * taken. After the chair is replaced with air, one manual tick must remove the seat and
     * dismount the rider.
     */
    private static void seating(GameTestHelper h) {
        h.setBlock(POS, Content.piece("oak_chair")); Player p = h.makeMockPlayer(GameType.SURVIVAL);
        h.assertTrue(SeatEntity.sit(h.getLevel(), h.absolutePos(POS), p), "player sits");
        h.assertFalse(SeatEntity.sit(h.getLevel(), h.absolutePos(POS), h.makeMockPlayer(GameType.SURVIVAL)), "occupied seat rejects second rider");
        SeatEntity seat = (SeatEntity) p.getVehicle(); h.setBlock(POS, Blocks.AIR); seat.tick();
        h.assertTrue(seat.isRemoved(), "removed chair removes temporary seat"); h.assertFalse(p.isPassenger(), "rider released"); h.succeed();
    }

    /**
     * The ivory table lamp's default state emits light level 13, and setting LIT to false drops it
     * to 0. A crafting desk's default state must emit 0.
     */
    private static void lights(GameTestHelper h) {
        h.setBlock(POS, Content.piece("ivory_table_lamp")); BlockState state = h.getBlockState(POS);
        h.assertValueEqual(state.getLightEmission(), 13, "lamp on");
        h.setBlock(POS, state.setValue(FurnitureBlock.LIT, false)); h.assertValueEqual(h.getBlockState(POS).getLightEmission(), 0, "lamp off");
        h.assertValueEqual(Content.piece("ivory_crafting_desk").defaultBlockState().getLightEmission(), 0, "workstations do not emit accidental light"); h.succeed();
    }

    /**
     * For every finish and four families, a state with WATERLOGGED set to true must report a
     * non-empty fluid state.
     */
    private static void waterlogging(GameTestHelper h) {
        for (String f : Content.FINISHES) for (String family : new String[] {"parquet_slab", "stone_tile_stairs", "railing", "library_ladder"}) {
            BlockState state = Content.piece(f + "_" + family).defaultBlockState().setValue(BlockStateProperties.WATERLOGGED, true);
            h.assertTrue(!state.getFluidState().isEmpty(), "native waterlogging " + family);
        } h.succeed();
    }

    /**
     * Breaks each finish and architecture family with drops enabled, and checks both the total
     * dropped count and that every drop is the piece's own item. Each break must give 1, except a
     * double slab, which gives 2. Slabs are tried in each of the three SlabType values.
     */
    private static void architectureHarvest(GameTestHelper h) {
        h.setBlock(POS.below(), Blocks.STONE); h.setBlock(POS.south(), Blocks.STONE);
        for (String finish : Content.FINISHES) for (String family : Content.ARCHITECTURE) {
            Block block = Content.piece(finish + "_" + family); boolean slab = family.endsWith("_slab");
            for (int variant = 0; variant < (slab ? 3 : 1); ++variant) {
                BlockState state = block.defaultBlockState();
                if (slab) state = state.setValue(BlockStateProperties.SLAB_TYPE, SlabType.values()[variant]);
                // Curtains get stone above them and every other family gets air. The carved door
                // also has its upper half placed above, so breaking the lower half must still drop
                // a single door.
                h.setBlock(POS.above(), family.equals("curtain") ? Blocks.STONE : Blocks.AIR); h.setBlock(POS, state);
                if (family.equals("carved_door")) h.setBlock(POS.above(), state.setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER));
                h.getLevel().destroyBlock(h.absolutePos(POS), true);
                List<ItemEntity> drops = h.findEntities(EntityTypes.ITEM, Vec3.atBottomCenterOf(POS), 3);
                h.assertValueEqual(drops.stream().mapToInt(e -> e.getItem().getCount()).sum(),
                        slab && state.getValue(BlockStateProperties.SLAB_TYPE) == SlabType.DOUBLE ? 2 : 1,
                        "native harvest count " + finish + " " + family + " " + variant);
                h.assertTrue(drops.stream().allMatch(e -> e.getItem().is(block.asItem())), "harvested item matches piece");
                // Discarding the drops keeps them out of the next variant's count.
                drops.forEach(e -> e.discard());
            }
        } h.succeed();
    }

    /**
     * Places two identical pieces east of each other in default facing and expects LEFT on the one
     * at POS. Removing the east piece must clear LEFT again. This runs for every finish of both
     * families.
     */
    private static void expandedConnections(GameTestHelper h) {
        for (String family : new String[] {"low_bookcase", "long_table"}) {
            for (String f : Content.FINISHES) {
                Block block = Content.piece(f + "_" + family); h.setBlock(POS, block); h.setBlock(POS.east(), block);
                h.assertTrue(h.getBlockState(POS).getValue(FurnitureBlock.LEFT), "joined " + f + " " + family);
                h.setBlock(POS.east(), Blocks.AIR); h.assertFalse(h.getBlockState(POS).getValue(FurnitureBlock.LEFT), "disconnection " + family);
            }
        } h.succeed();
    }

    private static void recipeAmbiguity(GameTestHelper h) {
        Collection<RecipeHolder<?>> all = h.getLevel().recipeAccess().getRecipes();
        // For each scriptorium shaped recipe, rebuilds a grid from the first item of each
        // ingredient and asserts that no other crafting recipe, from any namespace, matches it. An
        // ingredient with no items makes orElseThrow end the test with an exception. The work
        // grows with the square of the recipe count.
        for (RecipeHolder<?> holder : all) if (holder.id().identifier().getNamespace().equals("scriptorium") && holder.value() instanceof ShapedRecipe own) {
            // rebuild the grid from each ingredient's first item; empty cells stay empty
            List<ItemStack> ingredients = own.getIngredients().stream().map(i -> i.map(v -> new ItemStack(v.items().findFirst().orElseThrow().value())).orElse(ItemStack.EMPTY)).toList();
            // Uses the recipe's own width and height, so the input has exactly the recipe's shape.
            CraftingInput input = CraftingInput.of(own.getWidth(), own.getHeight(), ingredients);
            for (RecipeHolder<?> candidate : all) {
                // Skipping the recipe's own id avoids the trivial self-match, and recipes that are
                // not crafting recipes are ignored.
                if (!candidate.id().equals(holder.id()) && candidate.value() instanceof CraftingRecipe recipe)
                    h.assertFalse(recipe.matches(input, h.getLevel()), "recipe " + holder.id() + " conflicts with " + candidate.id());
            }
        }
        h.succeed();
    }

    /**
     * Opens the crimson crafting desk's menu as a server player placed in the level rather than a
     * plain mock. Putting one oak plank in grid slot 1 must yield an oak button in result slot 0.
     */
    private static void crafting(GameTestHelper h) {
        Block block = Content.piece("crimson_crafting_desk"); h.setBlock(POS, block);
        ServerPlayer p = h.makeMockServerPlayerInLevel(); p.snapTo(Vec3.atCenterOf(h.absolutePos(POS)));
        var menu = Workstations.create(FurnitureKind.CRAFTING_DESK, 1, p.getInventory(), h.getLevel(), h.absolutePos(POS), block);
        // Calls slotsChanged explicitly so the result slot is recomputed from the grid before it
        // is checked.
        menu.slots.get(1).set(new ItemStack(Items.OAK_PLANKS)); menu.slotsChanged(menu.slots.get(1).container);
        h.assertTrue(menu.slots.get(0).getItem().is(Items.OAK_BUTTON), "native recipe result available on original desk");
        h.succeed();
    }

    /**
     * Private constructor; the class holds only static members and is never instantiated.
     */
    private InteriorTests() {}
}
