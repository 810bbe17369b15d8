/*
 * Drives server-side jobs of the mod's pieces directly: each test places a piece at AT in a
 * ServerLevel, then calls the same BlockState and menu methods a player's click would reach and
 * checks the menus, block entities, signals and packets that result. HOST is static and shared,
 * but level and player are instance fields, so under JUnit's default per-method lifecycle each
 * test starts from a fresh level and player. The small helpers put, use, furniture and registered
 * keep every test working on the single position AT.
 */
package camilo.scriptorium;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.game.ClientboundMapItemDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.inventory.LecternMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTypes;
import net.minecraft.world.level.block.entity.FuelValues;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInHost;
import net.neoforged.neoforge.registries.DeferredHolder;

/** The server jobs no game test covers on the stand-in, through the mod's classes as the host's start joins them. */
class ServerJobsTest {
    static final StandInHost HOST = StandInHost.start(false, "camilo.scriptorium.Scriptorium");
    static final BlockPos AT = BlockPos.ZERO;
    final ServerLevel level = new ServerLevel(HOST.server);
    /** Stands in the block at AT, within reach of it. */
    final ServerPlayer player = new ServerPlayer(level);

    BlockState put(String path) {
        // Flag 3 updates neighbours and clients; any earlier piece and its block entity at AT are
        // replaced, so one test can try several pieces in turn.
        level.setBlock(AT, BuiltInRegistries.BLOCK.getValue(Scriptorium.id(path)).defaultBlockState(), 3);
        // The state is read back from the level, so later calls act on what was actually stored.
        return level.getBlockState(AT);
    }

    /**
     * A hit at the block's centre through its top face, as an empty-hand click gives;
     * FurnitureBlock passes this on to interact with the main-hand item.
     */
    void use(BlockState state) { state.useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(AT), Direction.UP, AT, false)); }

    FurnitureEntity furniture() { return (FurnitureEntity) level.getBlockEntity(AT); }

    /**
     * The ids come back in registration order, which is why some checks compare whole lists.
     */
    static List<?> registered(ResourceKey<?> registry) { return HOST.registered.get(registry.identifier()); }

    @Test
    void startRegistersEverything() {
        // Blocks and items are only compared by count, both 409.
        assertEquals(409, registered(Registries.BLOCK).size());
        assertEquals(409, registered(Registries.ITEM).size());
        assertEquals(List.of(Scriptorium.id("furniture"), Scriptorium.id("stove")), registered(Registries.BLOCK_ENTITY_TYPE));
        assertEquals(List.of(Scriptorium.id("furniture"), Scriptorium.id("finishing")), registered(Registries.MENU));
        assertEquals(List.of(Scriptorium.id("interiors")), registered(Registries.CREATIVE_MODE_TAB));
        assertEquals(List.of(Scriptorium.id("seat")), registered(Registries.ENTITY_TYPE));
        assertEquals(132, Content.FURNITURE.get().getValidBlocks().size());
        assertEquals(12, Content.STOVES.get().getValidBlocks().size());
        var tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(Scriptorium.id("interiors"));
        // The tab shows every entry of Content.ITEMS, in registration order.
        assertEquals(Content.ITEMS.getEntries().stream().map(DeferredHolder::get).toList(), tab.displayItems().stream().map(ItemStack::getItem).toList());
        assertTrue(tab.getIconItem().is(Content.piece("walnut_bookcase").asItem()));
        for (String finish : Content.FINISHES) {
            // Each finish's lectern, enchanting desk and alchemy desk must be accepted by the
            // vanilla block entity types, so the vanilla entities can sit in them.
            assertTrue(BlockEntityTypes.LECTERN.isValid(Content.piece(finish + "_lectern").defaultBlockState()), finish);
            assertTrue(BlockEntityTypes.ENCHANTING_TABLE.isValid(Content.piece(finish + "_enchanting_desk").defaultBlockState()), finish);
            assertTrue(BlockEntityTypes.BREWING_STAND.isValid(Content.piece(finish + "_alchemy_desk").defaultBlockState()), finish);
        }
    }

    @Test
    void mapFrameSendsAChangedMapToPlayersWithin32Blocks() {
        // Stone goes on the south side first, behind the default north-facing frame, so it stands
        // on something before it is placed.
        level.setBlock(AT.south(), Blocks.STONE.defaultBlockState(), 3);
        put("ivory_map_frame");
        ItemStack map = MapItem.create(level, 0, 0, (byte) 0, true, false);
        furniture().setItem(0, map);
        // One player about 10 blocks away and one about 40, on either side of the 32-block reach.
        ServerPlayer near = new ServerPlayer(level), far = new ServerPlayer(level);
        near.snapTo(10.5, 0, 0.5); far.snapTo(40.5, 0, 0.5);
        level.addFreshEntity(near); level.addFreshEntity(far);
        // Twenty level ticks make one second of play.
        Runnable second = () -> { for (int i = 0; i < 20; i++) level.tick(); };
        second.run();
        // After the first second the near player has received exactly this map's data.
        assertEquals(map.get(DataComponents.MAP_ID), ((ClientboundMapItemDataPacket) near.connection.sent.getFirst()).mapId());
        second.run();
        assertEquals(1, near.connection.sent.size(), "an unchanged map is not sent again");
        // Changing one pixel marks the map as changed, so the next second must send it again.
        MapItem.getSavedData(map, level).setColor(3, 2, (byte) 42);
        second.run();
        // The colours are indexed as x + 128 × z, so pixel (3, 2) sits at 3 + 256 = 259.
        assertEquals(42, ((ClientboundMapItemDataPacket) near.connection.sent.get(1)).colorPatch().mapColors()[3 + 2 * 128]);
        // Leaving range and coming back counts as a new viewer, which brings the total to three
        // packets.
        near.snapTo(40.5, 0, 0.5); second.run(); near.snapTo(10.5, 0, 0.5); second.run();
        assertEquals(3, near.connection.sent.size(), "a player back in range gets the map again");
        assertTrue(far.connection.sent.isEmpty());
    }

    @Test
    void bookcasesGiveAThirdOfABookshelfPerBookAtMostOne() {
        BlockState shelf = put("ivory_low_bookcase");
        // Slot 0 holds a book and slot 1 paper; only the book counts, giving 1/3.
        furniture().setItem(0, new ItemStack(Items.BOOK)); furniture().setItem(1, new ItemStack(Items.PAPER));
        assertEquals(1 / 3F, shelf.getEnchantPowerBonus(level, AT));
        furniture().setItem(2, new ItemStack(Items.ENCHANTED_BOOK));
        assertEquals(2 / 3F, shelf.getEnchantPowerBonus(level, AT));
        // Six written books give 6/3 = 2, which the Math.min in getEnchantPowerBonus caps at 1;
        // these also overwrite the paper and the earlier books.
        for (int slot = 0; slot < 6; slot++) furniture().setItem(slot, new ItemStack(Items.WRITTEN_BOOK));
        assertEquals(1F, shelf.getEnchantPowerBonus(level, AT));
        BlockState cabinet = put("ivory_cabinet");
        furniture().setItem(0, new ItemStack(Items.BOOK));
        // The cabinet's books() is false, so the same book gives 0.
        assertEquals(0F, cabinet.getEnchantPowerBonus(level, AT), "only bookcases count");
    }

    @Test
    void comparatorsReadFilledFurnitureFromEitherHalf() {
        BlockState cabinet = put("oak_cabinet");
        assertTrue(cabinet.hasAnalogOutputSignal());
        // A single full stack among the cabinet's slots already reads as 1.
        furniture().setItem(5, new ItemStack(Items.DIAMOND, 64));
        assertEquals(1, cabinet.getAnalogOutputSignal(level, AT, Direction.NORTH));
        // The lower mannequin half goes at AT, which holds the entity, and the upper half goes
        // above it.
        BlockState upper = put("oak_mannequin").setValue(MannequinBlock.HALF, DoubleBlockHalf.UPPER);
        level.setBlock(AT.above(), upper, 3);
        furniture().setItem(1, new ItemStack(Items.DIAMOND_CHESTPLATE));
        // getAnalogOutputSignal reads the entity at inventoryPosition, so the upper half's
        // comparator sees the lower half's contents.
        assertEquals(4, upper.getAnalogOutputSignal(level, AT.above(), Direction.NORTH), "the upper half reads the lower's contents");
        // A table lamp has no slots, so it gives no comparator output.
        assertFalse(put("oak_table_lamp").hasAnalogOutputSignal());
    }

    @Test
    void stovesHaveTheirOwnEntityRecipeTypeMenuNameLightAndBurnDuration() throws ReflectiveOperationException {
        // recipeType is a private field of the vanilla furnace entity, read here by reflection.
        var recipeType = AbstractFurnaceBlockEntity.class.getDeclaredField("recipeType");
        recipeType.setAccessible(true);
        for (boolean smoker : new boolean[] { false, true }) {
            BlockState stove = put(smoker ? "crimson_smoker_stove" : "crimson_furnace_stove");
            var entity = (StoveEntity) level.getBlockEntity(AT);
            assertSame(Content.STOVES.get(), entity.getType());
            assertSame(smoker ? RecipeType.SMOKING : RecipeType.SMELTING, recipeType.get(entity));
            use(stove);
            assertSame(smoker ? MenuType.SMOKER : MenuType.FURNACE, player.containerMenu.getType());
            // The menu's first slot is backed by the stove's own entity.
            assertSame(entity, player.containerMenu.slots.getFirst().container);
            assertEquals(smoker ? "Crimson Smoker Stove" : "Crimson Furnace Stove", entity.getDisplayName().getString());
            assertEquals(0, stove.getLightEmission());
            // Lit, the smoker stove emits 10 and the furnace stove 13.
            assertEquals(smoker ? 10 : 13, stove.setValue(AbstractFurnaceBlock.LIT, true).getLightEmission());
            // With coal set to burn for 1600 ticks, the smoker stove burns half as long.
            assertEquals(smoker ? 800 : 1600, entity.getBurnDuration(new FuelValues(Map.of(Items.COAL, 1600)), new ItemStack(Items.COAL)));
        }
    }

    @Test
    void lecternAndEnchantingDeskMenusAreValidOnlyWhileThePieceStands() {
        ItemStack book = new ItemStack(Items.WRITTEN_BOOK);
        // Using a written book on the lectern places it there, which empties the held stack.
        put("crimson_lectern").useItemOn(book, level, player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(AT), Direction.UP, AT, false));
        assertTrue(book.isEmpty() && level.getBlockState(AT).getValue(LecternBlock.HAS_BOOK), "the book went onto the lectern");
        // A second use on the lectern, now holding a book, opens the reading menu.
        use(level.getBlockState(AT));
        var reader = assertInstanceOf(LecternMenu.class, player.containerMenu);
        assertTrue(reader.stillValid(player));
        // The lectern breaks with drops, and the menu must stop being valid.
        level.destroyBlock(AT, true);
        assertFalse(reader.stillValid(player), "a broken lectern");
        use(put("ebony_enchanting_desk"));
        var menu = assertInstanceOf(EnchantmentMenu.class, player.containerMenu);
        assertTrue(menu.stillValid(player));
        // Replacing the desk with plain air, with no break, ends the menu just the same.
        level.setBlock(AT, Blocks.AIR.defaultBlockState(), 3);
        assertFalse(menu.stillValid(player));
    }

    @Test
    void usingTheFinishingBenchOpensTheFinishingMenuForThatBench() {
        BlockState bench = put("finishing_bench");
        // As a spectator the use returns before anything opens, so the player keeps the inventory
        // menu.
        player.setGameMode(GameType.SPECTATOR);
        use(bench);
        assertSame(player.inventoryMenu, player.containerMenu, "spectators open nothing");
        player.setGameMode(GameType.SURVIVAL);
        // Holding planks still opens the bench's menu.
        bench.useItemOn(new ItemStack(Items.OAK_PLANKS), level, player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(AT), Direction.UP, AT, false));
        var menu = assertInstanceOf(FinishingMenu.class, player.containerMenu);
        assertSame(Content.FINISHING.get(), menu.getType());
        assertTrue(menu.stillValid(player));
        // The menu is tied to its own bench's position, not to any bench in reach.
        level.setBlock(AT.east(), bench, 3);
        level.setBlock(AT, Blocks.AIR.defaultBlockState(), 3);
        assertFalse(menu.stillValid(player), "another bench nearby does not keep it open");
    }

    @Test
    void sneakingAtACabinetOpensTheFurnitureMenuOverItsBlockEntity() {
        BlockState cabinet = put("walnut_cabinet");
        // Without sneaking, interact goes to the entity's exchange, so no menu opens.
        use(cabinet);
        assertSame(player.inventoryMenu, player.containerMenu, "without sneaking the hand exchanges");
        player.setShiftKeyDown(true);
        // Sneaking opens the entity's menu; the kind's ordinal sent with it is how the menu learns
        // its kind.
        use(cabinet);
        var menu = assertInstanceOf(FurnitureMenu.class, player.containerMenu);
        assertSame(Content.STORAGE.get(), menu.getType());
        assertEquals(FurnitureKind.CABINET, menu.kind);
        assertSame(furniture(), menu.slots.getFirst().container);
    }

    @Test
    void refinishingAndPatternsEdgeCases() {
        // Index 0 gives the oak piece; the family carved_panel_slab contains underscores, and the
        // count of 5 is kept.
        ItemStack slabs = new ItemStack(Content.piece("walnut_carved_panel_slab"), 5), oak = Content.refinished(slabs, 0);
        assertTrue(oak.is(Content.piece("oak_carved_panel_slab").asItem()) && oak.getCount() == 5, "family with underscores, count kept");
        // A negative finish index gives an empty stack.
        assertTrue(Content.refinished(slabs, -1).isEmpty());
        assertTrue(Content.refinished(new ItemStack(Items.OAK_PLANKS), 1).isEmpty(), "a block item that is no piece");
        ItemStack arch = new ItemStack(Content.piece("ebony_arch_right"));
        // Patterns come from the piece's family, so any arch piece offers all three arch shapes.
        assertArrayEquals(new String[] { "arch_left", "arch_right", "arch_crown" }, Content.patterns(arch));
        assertArrayEquals(new String[] { "stone_tile", "mosaic_tile", "stone_brick" }, Content.patterns(new ItemStack(Content.piece("oak_stone_brick"))));
        // Plain glass, which is no piece, still offers the window pattern.
        assertArrayEquals(new String[] { "window" }, Content.patterns(new ItemStack(Items.GLASS)));
        assertTrue(Content.customized(arch, 3, 1).isEmpty(), "no change, no result");
        // Negative indexes on either argument give an empty result.
        assertTrue(Content.customized(arch, -1, 0).isEmpty());
        assertTrue(Content.customized(arch, 0, -1).isEmpty());
    }

    @Test
    void furnitureMenuButtons() {
        put("oak_herb_cabinet");
        // Diamond goes in slot 2, apple in slot 3 and a stick in slot 10.
        furniture().setItem(2, new ItemStack(Items.DIAMOND)); furniture().setItem(3, new ItemStack(Items.APPLE)); furniture().setItem(10, new ItemStack(Items.STICK));
        // The menu is built directly over the entity, with no click involved.
        var herbs = new FurnitureMenu(1, player.getInventory(), furniture(), FurnitureKind.HERB_CABINET);
        assertTrue(herbs.clickMenuButton(player, 0));
        // Button 0 packs the display slots from slot 0, apple before diamond.
        assertTrue(furniture().getItem(0).is(Items.APPLE) && furniture().getItem(1).is(Items.DIAMOND) && furniture().getItem(3).isEmpty(), "display sorted");
        assertTrue(furniture().getItem(10).is(Items.STICK), "storage untouched by button 0");
        // A herb cabinet refuses buttons 2 and 3, and any negative id.
        assertFalse(herbs.clickMenuButton(player, 2), "only armoured kinds equip");
        assertFalse(herbs.clickMenuButton(player, 3));
        assertFalse(herbs.clickMenuButton(player, -1));
        player.setGameMode(GameType.SPECTATOR);
        // A spectator is refused even the sort that worked before.
        assertFalse(herbs.clickMenuButton(player, 0));
    }

    @Test
    void displaySelectionFollowsAnOpenSecretBookcase() {
        BlockState closed = Content.piece("oak_secret_bookcase").defaultBlockState(), open = closed.setValue(SecretBookcaseBlock.OPEN, true);
        // Slot 2 of a north-facing case as shown once it has swung open (turned to face east).
        Vec3 slot2 = new Vec3(0.5 - 0.31, 0.21, 0.5 + 0.28);
        // The open case is turned, so the same point in space maps to slot 2 only while it is
        // open.
        assertEquals(2, DisplayLayout.selected(FurnitureKind.SECRET_BOOKCASE, open, AT, slot2));
        assertEquals(0, DisplayLayout.selected(FurnitureKind.SECRET_BOOKCASE, closed, AT, slot2));
        // A kind with no display gives -1 wherever the hit lands.
        assertEquals(-1, DisplayLayout.selected(FurnitureKind.TABLE_LAMP, Content.piece("oak_table_lamp").defaultBlockState(), AT, slot2));
    }
}
