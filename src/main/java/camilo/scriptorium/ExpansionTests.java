/*
 * Game tests that place the mod's furniture blocks in a test structure and check them against
 * vanilla behaviour: gear cabinet kit swaps and their refusal under a binding curse, block entity
 * types and save/load round trips, lectern books and page signals, enchanting power from shelved
 * books, furnace and smoker cooking, cartography desk map operations, and storage menu layout and
 * sorting. Each public method takes a GameTestHelper, builds at the shared POS and ends with
 * helper.succeed(); cooking does this inside a delayed tick callback. gear() builds the two-high
 * cabinet used by three of the tests.
 */
package camilo.scriptorium;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.Filterable;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.inventory.LecternMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.component.MapPostProcessing;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EnchantingTableBlock;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;

public final class ExpansionTests {
    /**
     * Test-relative position: helper.setBlock and helper.getBlockEntity take it directly, while
     * calls on the level itself need helper.absolutePos(POS).
     */
    private static final BlockPos POS = new BlockPos(5, 4, 5);

    /**
     * Clears the cell above, places the lower half, then writes the upper half state with HALF set
     * to UPPER, so both halves exist whatever the block's own placement logic does; setValue
     * throws if the cabinet's state lacks MannequinBlock.HALF. Returns the block entity of the
     * lower half.
     */
    private static FurnitureEntity gear(GameTestHelper helper) {
        var block = Content.piece("ebony_gear_cabinet");
        helper.setBlock(POS.above(), Blocks.AIR);
        helper.setBlock(POS, block);
        helper.setBlock(POS.above(), block.defaultBlockState().setValue(MannequinBlock.HALF, DoubleBlockHalf.UPPER));
        return helper.getBlockEntity(POS, FurnitureEntity.class);
    }

    /**
     * Slot layout used here: cabinet slot 0 pairs with the head slot, slots 4 to 12 with hotbar
     * slots 0 to 8, and slot 13 with the offhand. equipArmor exchanges both ways, so a second call
     * restores everything. Example: hotbar slot 3 starts with 61 planks; after the swap it holds 4
     * diamonds named "Kit 3" and cabinet slot 7 holds the 61 planks.
     */
    public static void equipmentSwap(GameTestHelper helper) {
        var be = gear(helper);
        var p = helper.makeMockPlayer(GameType.SURVIVAL);
        ItemStack helmet = new ItemStack(Items.DIAMOND_HELMET);
        // Damage and a custom name make ItemStack.matches compare components, not just the item
        // type, so a swap that rebuilt the stack would fail.
        helmet.setDamageValue(72);
        helmet.set(DataComponents.CUSTOM_NAME, Component.literal("Crown of the archive"));
        be.setItem(0, helmet);
        p.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
        // A snapshot is kept so the roundtrip check compares against the original iron helmet even
        // if that stack instance is moved or changed by the swap.
        ItemStack oldArmor = p.getItemBySlot(EquipmentSlot.HEAD).copy();
        for (int i = 0; i < 9; i++) {
            ItemStack item = new ItemStack(Items.DIAMOND, i + 1);
            item.set(DataComponents.CUSTOM_NAME, Component.literal("Kit " + i));
            be.setItem(4 + i, item);
            // Plank counts 64 - i differ per slot, so a hotbar stack landing in the wrong cabinet
            // slot shows up in the count check below.
            p.getInventory().setItem(i, new ItemStack(Items.OAK_PLANKS, 64 - i));
        }
        ItemStack shield = new ItemStack(Items.SHIELD);
        shield.setDamageValue(120);
        be.setItem(13, shield);
        p.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.TORCH, 48));
        helper.assertTrue(be.equipArmor(p), "full kit swap succeeds");
        helper.assertTrue(ItemStack.matches(p.getItemBySlot(EquipmentSlot.HEAD), helmet), "armor components retained");
        helper.assertTrue(ItemStack.matches(p.getOffhandItem(), shield), "offhand damage retained");
        for (int i = 0; i < 9; i++) {
            helper.assertValueEqual(p.getInventory().getItem(i).getCount(), i + 1, "new hotbar count " + i);
            helper.assertValueEqual(p.getInventory().getItem(i).getHoverName().getString(), "Kit " + i, "new hotbar name " + i);
            helper.assertValueEqual(be.getItem(4 + i).getCount(), 64 - i, "old hotbar stored " + i);
        }
        // Second call swaps back: the cabinet regains the diamond helmet and shield, and the
        // player gets the iron helmet and 48 torches again.
        helper.assertTrue(be.equipArmor(p), "full kit roundtrip succeeds");
        helper.assertTrue(ItemStack.matches(be.getItem(0), helmet)
                && ItemStack.matches(p.getItemBySlot(EquipmentSlot.HEAD), oldArmor), "armor roundtrip exact");
        helper.assertTrue(ItemStack.matches(be.getItem(13), shield), "offhand roundtrip exact");
        helper.assertValueEqual(p.getOffhandItem().getCount(), 48, "old offhand restored");
        helper.succeed();
    }

    /**
     * A binding-cursed chestplate worn by the player must make equipArmor return false and leave
     * every slot untouched, including the head, hotbar and offhand, none of which involve the
     * cursed piece.
     */
    public static void equipmentBinding(GameTestHelper helper) {
        var be = gear(helper);
        var p = helper.makeMockPlayer(GameType.SURVIVAL);
        ItemStack cursed = new ItemStack(Items.IRON_CHESTPLATE);
        // Enchantments are data-driven registry entries, so the holder is looked up through the
        // level's registry access before enchanting.
        cursed.enchant(helper.getLevel().registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(Enchantments.BINDING_CURSE), 1);
        p.setItemSlot(EquipmentSlot.CHEST, cursed);
        p.getInventory().setItem(0, new ItemStack(Items.APPLE, 23));
        p.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.TORCH, 8));
        be.setItem(0, new ItemStack(Items.DIAMOND_HELMET));
        be.setItem(4, new ItemStack(Items.DIAMOND_SWORD));
        be.setItem(13, new ItemStack(Items.SHIELD));
        // Captured before the call and compared with matches afterwards, so any change the failed
        // swap made to the cabinet fails the test.
        ItemStack before = be.carriedStack();
        helper.assertFalse(be.equipArmor(p), "binding blocks entire transaction");
        helper.assertTrue(ItemStack.matches(before, be.carriedStack()), "all wardrobe contents unchanged");
        helper.assertTrue(p.getItemBySlot(EquipmentSlot.HEAD).isEmpty()
                && ItemStack.matches(p.getItemBySlot(EquipmentSlot.CHEST), cursed), "no partial armor change");
        helper.assertValueEqual(p.getInventory().getItem(0).getCount(), 23, "hotbar unchanged");
        helper.assertValueEqual(p.getOffhandItem().getCount(), 8, "offhand unchanged");
        helper.succeed();
    }

    /**
     * For every finish and each kind flagged nativeBlock, the placed block's entity type must
     * accept the block's default state, and a full-metadata save then loadStatic must rebuild an
     * entity of the same type.
     */
    public static void nativeTypes(GameTestHelper helper) {
        for (String finish : Content.FINISHES) {
            for (FurnitureKind kind : FurnitureKind.values()) {
                if (kind.nativeBlock()) {
                    var block = Content.piece(finish + "_" + kind.path());
                    helper.setBlock(POS, block);
                    BlockEntity be = helper.getLevel().getBlockEntity(helper.absolutePos(POS));
                    helper.assertTrue(be != null && be.getType().isValid(block.defaultBlockState()),
                            "native type accepts " + finish + " " + kind);
                    BlockEntity restored = BlockEntity.loadStatic(be.getBlockPos(), be.getBlockState(),
                            be.saveWithFullMetadata(helper.getLevel().registryAccess()), helper.getLevel().registryAccess());
                    helper.assertTrue(restored != null && restored.getType() == be.getType(), "native type roundtrip " + kind);
                }
            }
        }
        helper.succeed();
    }

    /**
     * First checks that, for every finish and horizontal facing, both outline and collision tops
     * stay below 0.84 of a block; then runs a full book cycle on one walnut lectern.
     */
    public static void lectern(GameTestHelper helper) {
        for (String finish : Content.FINISHES) {
            for (var facing : Direction.Plane.HORIZONTAL) {
                var state = Content.piece(finish + "_lectern").defaultBlockState().setValue(LecternBlock.FACING, facing);
                helper.setBlock(POS, state);
                helper.assertTrue(state.getShape(helper.getLevel(), helper.absolutePos(POS)).bounds().maxY < 0.84,
                        "original lectern outline remains within sloped platform " + finish + " " + facing);
                helper.assertTrue(state.getCollisionShape(helper.getLevel(), helper.absolutePos(POS)).bounds().maxY < 0.84,
                        "collision follows original lectern " + finish + " " + facing);
            }
        }
        var block = Content.piece("walnut_lectern");
        helper.setBlock(POS, block);
        var p = helper.makeMockPlayer(GameType.SURVIVAL);
        // Gives the mock player survival abilities before tryPlaceBook, which depends on the
        // player's building abilities.
        GameType.SURVIVAL.updatePlayerAbilities(p.getAbilities());
        // Standing at the block centre keeps the player within the distance that menu validity
        // checks require.
        p.snapTo(Vec3.atCenterOf(helper.absolutePos(POS)));
        ItemStack book = new ItemStack(Items.WRITTEN_BOOK);
        var pages = new WrittenBookContent(Filterable.passThrough("Archive diary"), "Ardith Vale", 0,
                List.of(Filterable.passThrough(Component.literal("Page one")),
                        Filterable.passThrough(Component.literal("Page two")),
                        Filterable.passThrough(Component.literal("The final discovery"))), true);
        book.set(DataComponents.WRITTEN_BOOK_CONTENT, pages);
        helper.assertTrue(LecternBlock.tryPlaceBook(p, helper.getLevel(), helper.absolutePos(POS), helper.getBlockState(POS), book),
                "native insertion");
        helper.assertTrue(book.isEmpty(), "real book consumed once");
        var be = helper.getBlockEntity(POS, LecternBlockEntity.class);
        LecternMenu menu = (LecternMenu) be.createMenu(1, p.getInventory(), p);
        helper.assertTrue(menu.stillValid(p), "reader valid");
        // With three pages the vanilla signal is floor(page / (pages - 1) * 14) + 1: page 0 gives
        // 1 and page 2 gives 15.
        helper.assertValueEqual(be.getRedstoneSignal(), 1, "first page signal");
        // Vanilla lectern buttons: 2 turns to the next page, 3 takes the book, and ids from 100 up
        // select page id - 100, so 102 jumps to page 2, the last of three.
        menu.clickMenuButton(p, 2);
        helper.assertValueEqual(be.getPage(), 1, "next page");
        menu.clickMenuButton(p, 102);
        helper.assertValueEqual(be.getRedstoneSignal(), 15, "last page signal");
        LecternBlockEntity restored = (LecternBlockEntity) BlockEntity.loadStatic(be.getBlockPos(), be.getBlockState(),
                be.saveWithFullMetadata(helper.getLevel().registryAccess()), helper.getLevel().registryAccess());
        helper.assertValueEqual(restored.getPage(), 2, "page persisted");
        helper.assertValueEqual(restored.getBook().get(DataComponents.WRITTEN_BOOK_CONTENT), pages, "book persisted");
        // The taken book goes into the first free inventory slot, 0 here, which the next lines
        // read and remove.
        helper.assertTrue(menu.clickMenuButton(p, 3), "take book");
        helper.assertValueEqual(p.getInventory().getItem(0).get(DataComponents.WRITTEN_BOOK_CONTENT), pages, "returned book exact");
        helper.assertFalse(helper.getBlockState(POS).getValue(LecternBlock.HAS_BOOK), "occupied state reset");
        ItemStack again = p.getInventory().removeItemNoUpdate(0);
        // The book is placed back so that destroying the block with drops must release exactly one
        // lectern and one book within 3 blocks.
        LecternBlock.tryPlaceBook(p, helper.getLevel(), helper.absolutePos(POS), helper.getBlockState(POS), again);
        helper.getLevel().destroyBlock(helper.absolutePos(POS), true);
        List<ItemEntity> drops = helper.findEntities(EntityTypes.ITEM, Vec3.atBottomCenterOf(POS), 3);
        helper.assertValueEqual(drops.size(), 2, "native removal drops one lectern and one book");
        helper.assertValueEqual(drops.stream().filter(e -> e.getItem().is(Items.WRITTEN_BOOK)).count(), 1L, "no duplicated book");
        helper.succeed();
    }

    /**
     * Sets up 15 shelves around the desk, checks each shelf's power as books are added, then runs
     * a top-tier enchant through the desk's menu.
     */
    public static void enchantment(GameTestHelper helper) {
        var p = helper.makeMockPlayer(GameType.SURVIVAL);
        p.snapTo(Vec3.atCenterOf(helper.absolutePos(POS)));
        var block = Content.piece("ivory_enchanting_desk");
        helper.setBlock(POS, block);
        int count = 0;
        for (var offset : EnchantingTableBlock.BOOKSHELF_OFFSETS) {
            // The midpoint between desk and shelf, the offset halved, is cleared for every offset,
            // because a blocked midpoint stops that shelf from counting.
            helper.setBlock(POS.offset(offset.getX() / 2, offset.getY(), offset.getZ() / 2), Blocks.AIR);
            // Only the first 15 offsets get shelves. count is already incremented when tested
            // below, so shelves alternate starting with a low bookcase at count 1: eight low
            // bookcases and seven bookcases.
            if (count++ >= 15) continue;
            BlockPos shelf = POS.offset(offset);
            helper.setBlock(shelf, Content.piece(count % 2 == 0 ? "ivory_bookcase" : "ivory_low_bookcase"));
            var be = helper.getBlockEntity(shelf, FurnitureEntity.class);
            helper.assertValueEqual(helper.getBlockState(shelf).getEnchantPowerBonus(helper.getLevel(), helper.absolutePos(shelf)),
                    0f, "empty shelf has no enchantment power");
            be.setItem(0, new ItemStack(Items.BOOK));
            // One book yields a third of a full shelf's power, and the full shelf is capped at 1,
            // the power of a vanilla bookshelf.
            helper.assertValueEqual(helper.getBlockState(shelf).getEnchantPowerBonus(helper.getLevel(), helper.absolutePos(shelf)),
                    0.33333334f, "one real book partial power");
            for (int slot = 1; slot < be.kind().displaySlots; slot++) be.setItem(slot, new ItemStack(Items.BOOK));
            helper.assertValueEqual(helper.getBlockState(shelf).getEnchantPowerBonus(helper.getLevel(), helper.absolutePos(shelf)),
                    1f, "filled shelf capped to native power");
        }
        var provider = helper.getBlockState(POS).getMenuProvider(helper.getLevel(), helper.absolutePos(POS));
        var menu = (EnchantmentMenu) provider.createMenu(1, p.getInventory(), p);
        helper.assertTrue(menu.stillValid(p), "custom enchantment desk valid");
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        sword.setDamageValue(89);
        menu.slots.get(0).set(sword);
        // The third option needs 3 lapis, and all 3 must be used up.
        menu.slots.get(1).set(new ItemStack(Items.LAPIS_LAZULI, 3));
        p.experienceLevel = 30;
        // Fifteen full shelves give power 15, the vanilla maximum, which puts the third option at
        // level 30.
        helper.assertValueEqual(menu.costs[2], 30, "15 real filled shelves reach level 30");
        helper.assertTrue(menu.clickMenuButton(p, 2), "native enchanting transaction");
        helper.assertFalse(menu.slots.get(0).getItem().getEnchantments().isEmpty(), "real enchantments applied");
        helper.assertValueEqual(menu.slots.get(0).getItem().getDamageValue(), 89, "durability retained");
        helper.assertTrue(menu.slots.get(1).getItem().isEmpty(), "three lapis consumed");
        // Choosing option index 2 costs three levels, so 30 becomes 27 even though the option's
        // requirement was 30.
        helper.assertValueEqual(p.experienceLevel, 27, "native three level cost");
        // Removing the desk must invalidate the open menu.
        helper.setBlock(POS, Blocks.AIR);
        helper.assertFalse(menu.stillValid(p), "removed desk closes enchantment");
        helper.succeed();
    }

    /**
     * Loads a furnace stove through hopper insertion and a smoker stove directly, then at tick 230
     * checks progress, fuel, lit state, light, menu validity and drops.
     */
    public static void cooking(GameTestHelper helper) {
        BlockPos second = POS.east(3);
        helper.setBlock(POS, Content.piece("crimson_furnace_stove"));
        helper.setBlock(second, Content.piece("crimson_smoker_stove"));
        var furnace = helper.getBlockEntity(POS, AbstractFurnaceBlockEntity.class);
        var smoker = helper.getBlockEntity(second, AbstractFurnaceBlockEntity.class);
        // Inserting from above reaches the input slot and from a side reaches the fuel slot; null
        // means no source container.
        helper.assertTrue(HopperBlockEntity.addItem(null, furnace, new ItemStack(Items.RAW_IRON, 2), Direction.UP).isEmpty(),
                "native hopper accepts smelting input");
        helper.assertTrue(HopperBlockEntity.addItem(null, furnace, new ItemStack(Items.COAL, 2), Direction.EAST).isEmpty(),
                "native hopper accepts side fuel");
        smoker.setItem(0, new ItemStack(Items.BEEF, 2));
        smoker.setItem(1, new ItemStack(Items.COAL, 2));
        // At 230 ticks the furnace, at 200 ticks per item, has finished one of two raw iron, while
        // the smoker at twice the speed has finished both beef.
        helper.runAtTickTime(230, () -> {
            helper.assertTrue(furnace.getItem(2).is(Items.IRON_INGOT), "furnace natively smelted iron");
            helper.assertValueEqual(furnace.getItem(2).getCount(), 1, "native 200 tick smelting");
            helper.assertTrue(smoker.getItem(2).is(Items.COOKED_BEEF), "smoker natively cooked beef");
            helper.assertValueEqual(smoker.getItem(2).getCount(), 2, "native faster cooking");
            helper.assertValueEqual(furnace.getItem(1).getCount(), 1, "fuel consumed once");
            // One coal burns 1600 ticks in a furnace; the smoker halves fuel time to 800.
            helper.assertValueEqual(furnace.saveWithFullMetadata(helper.getLevel().registryAccess())
                    .getInt("lit_total_time").orElseThrow(), 1600, "native furnace coal duration");
            helper.assertValueEqual(smoker.saveWithFullMetadata(helper.getLevel().registryAccess())
                    .getInt("lit_total_time").orElseThrow(), 800, "native smoker coal duration");
            helper.assertTrue(helper.getBlockState(POS).getValue(AbstractFurnaceBlock.LIT)
                    && helper.getBlockState(second).getValue(AbstractFurnaceBlock.LIT), "native lit models active");
            helper.assertValueEqual(helper.getBlockState(POS).getLightEmission(), 13, "furnace warm light");
            var p = helper.makeMockPlayer(GameType.SURVIVAL);
            p.snapTo(Vec3.atCenterOf(helper.absolutePos(POS)));
            helper.assertTrue(furnace.createMenu(1, p.getInventory(), p).stillValid(p), "native furnace menu remains valid");
            // Destroying the furnace drops its contents; only the ingot and the remaining coal are
            // summed, each expected exactly once, and the leftover raw iron is not checked.
            helper.getLevel().destroyBlock(helper.absolutePos(POS), true);
            List<ItemEntity> drops = helper.findEntities(EntityTypes.ITEM, Vec3.atBottomCenterOf(POS), 2);
            helper.assertValueEqual(drops.stream().filter(e -> e.getItem().is(Items.IRON_INGOT)).mapToInt(e -> e.getItem().getCount()).sum(),
                    1, "native output drops once");
            helper.assertValueEqual(drops.stream().filter(e -> e.getItem().is(Items.COAL)).mapToInt(e -> e.getItem().getCount()).sum(),
                    1, "native fuel drops once");
            helper.succeed();
        });
    }

    /**
     * Builds the desk menu through Workstations, then checks the vanilla cartography results: an
     * empty map duplicates, paper previews scaling, and a glass pane locks the map.
     */
    public static void cartography(GameTestHelper helper) {
        var block = Content.piece("walnut_cartography_desk");
        helper.setBlock(POS, block);
        var p = helper.makeMockPlayer(GameType.SURVIVAL);
        p.snapTo(Vec3.atCenterOf(helper.absolutePos(POS)));
        AbstractContainerMenu menu = Workstations.create(FurnitureKind.CARTOGRAPHY_DESK, 1, p.getInventory(),
                helper.getLevel(), helper.absolutePos(POS), block);
        // A scale-0 tracking map; its custom name must survive into the duplicate, since
        // isSameItemSameComponents compares all components.
        ItemStack map = MapItem.create(helper.getLevel(), 0, 0, (byte) 0, true, false);
        map.set(DataComponents.CUSTOM_NAME, Component.literal("Our home"));
        menu.slots.get(0).set(map);
        menu.slots.get(1).set(new ItemStack(Items.MAP));
        helper.assertValueEqual(menu.slots.get(2).getItem().getCount(), 2, "native map duplication");
        helper.assertTrue(ItemStack.isSameItemSameComponents(menu.slots.get(2).getItem(), map),
                "map identity and name retained");
        menu.slots.get(1).set(new ItemStack(Items.PAPER));
        helper.assertValueEqual(menu.slots.get(2).getItem().get(DataComponents.MAP_POST_PROCESSING),
                MapPostProcessing.SCALE, "native scale preview");
        menu.slots.get(1).set(new ItemStack(Items.GLASS_PANE));
        // Removing one item from the result slot and then calling onTake runs the take logic that
        // uses up both inputs and writes the lock into the map's saved data.
        ItemStack result = menu.slots.get(2).remove(1);
        helper.assertValueEqual(result.get(DataComponents.MAP_POST_PROCESSING), MapPostProcessing.LOCK, "native lock preview");
        menu.slots.get(2).onTake(p, result);
        helper.assertTrue(MapItem.getSavedData(result, helper.getLevel()).locked, "native lock applied to real map");
        helper.assertTrue(menu.slots.get(0).getItem().isEmpty() && menu.slots.get(1).getItem().isEmpty(),
                "one map and pane consumed");
        helper.succeed();
    }

    /**
     * Layout check first: for each kind with storage, panel height is inventoryY + 82 and must be
     * at most 240, which is 720 pixels at GUI scale 3, and every 18-pixel slot must fit inside
     * that height and the 176-pixel width.
     */
    public static void storage(GameTestHelper helper) {
        for (var kind : FurnitureKind.values()) {
            if (kind.slots > 0) {
                FurnitureMenu menu = FurnitureMenu.client(1, helper.makeMockPlayer(GameType.SURVIVAL).getInventory(), kind);
                int height = FurnitureMenu.inventoryY(kind) + 82;
                helper.assertTrue(height <= 240, "fits 720px window at GUI scale 3: " + kind);
                helper.assertTrue(menu.slots.stream().allMatch(s -> s.y >= 0 && s.y + 18 <= height
                        && s.x >= 0 && s.x + 18 <= 176), "all slots fit panel: " + kind);
            }
        }

        helper.setBlock(POS, Content.piece("walnut_collection_chest"));
        var be = helper.getBlockEntity(POS, FurnitureEntity.class);
        var p = helper.makeMockPlayer(GameType.SURVIVAL);
        p.snapTo(Vec3.atCenterOf(helper.absolutePos(POS)));
        // Slots 0 and 1 hold single trophy items; the full diamond stack sits at slot 37, so
        // sorting must move it forward.
        be.setItem(0, new ItemStack(Items.DRAGON_EGG));
        be.setItem(1, new ItemStack(Items.NETHER_STAR));
        be.setItem(37, new ItemStack(Items.DIAMOND, 64));
        FurnitureMenu menu = new FurnitureMenu(1, p.getInventory(), be, FurnitureKind.COLLECTION_CHEST);
        helper.assertTrue(menu.clickMenuButton(p, 1), "sort 36 storage slots");
        helper.assertTrue(be.getItem(0).is(Items.DRAGON_EGG) && be.getItem(1).is(Items.NETHER_STAR), "trophies unaffected");
        // After sorting, the 64 diamonds land in slot 2, the first slot after the two untouched
        // trophy slots.
        helper.assertValueEqual(be.getItem(2).getCount(), 64, "full stack retained");

        FurnitureEntity wardrobe = gear(helper);
        FurnitureMenu kit = new FurnitureMenu(1, p.getInventory(), wardrobe, FurnitureKind.GEAR_CABINET);
        // The same sort button on a gear cabinet menu returns false, so the hotbar preset keeps
        // its order.
        helper.assertFalse(kit.clickMenuButton(p, 1), "sorting cannot reorder hotbar preset");
        helper.succeed();
    }

    /**
     * Only static test methods exist, so instances are never created.
     */
    private ExpansionTests() {}
}
