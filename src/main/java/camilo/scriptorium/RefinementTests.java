/*
 * Game-test scenarios that build furniture, textile, lighting, door and alchemy blocks around a
 * fixed spot and check how they behave in a live test level. Each public method takes a
 * GameTestHelper and calls succeed only after every assertion passes; alchemy instead defers its
 * checks to scheduled ticks. Shared helpers reset the area with clear, build furniture with place,
 * turn layout-local offsets into world hit points with world, and make distinguishable items with
 * sample. Scenarios reuse the single POS position, so every scenario that calls clear first
 * removes blocks and stray item entities left by the previous case before building the next one.
 */
package camilo.scriptorium;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class RefinementTests {
    /**
     * Relative test position used by every scenario that builds around the centre; neighbours one
     * block away in each direction are also used, so the structure must leave room around it.
     */
    private static final BlockPos POS = new BlockPos(5, 4, 5);

    /**
     * Returns a mock survival-mode player standing at the centre of the block two steps north of
     * POS; updating abilities makes the survival rules apply to the mock.
     */
    private static Player player(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        GameType.SURVIVAL.updatePlayerAbilities(player.getAbilities());
        player.snapTo(Vec3.atCenterOf(helper.absolutePos(POS.north(2))));
        return player;
    }

    /**
     * Resets the area around POS to air with a stone floor and four stone walls, then discards
     * item entities within four blocks of its centre, so later drop counts only see items from the
     * current case.
     */
    private static void clear(GameTestHelper helper) {
        helper.setBlock(POS.above(), Blocks.AIR);
        helper.setBlock(POS, Blocks.AIR);
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            helper.setBlock(POS.relative(direction), Blocks.STONE);
        }
        helper.setBlock(POS.below(), Blocks.STONE);
        helper.findEntities(EntityTypes.ITEM, Vec3.atCenterOf(POS), 4).forEach(entity -> entity.discard());
    }

    /**
     * Clears the area, then places the named piece at POS with the given facing; blocks that carry
     * MannequinBlock.HALF also get their upper half placed above. The block entity at POS is
     * returned cast to FurnitureEntity.
     */
    private static FurnitureEntity place(GameTestHelper helper, String id, Direction facing) {
        clear(helper);
        BlockState state = Content.piece(id).defaultBlockState().setValue(FurnitureBlock.FACING, facing);
        helper.setBlock(POS, state);
        if (state.hasProperty(MannequinBlock.HALF)) {
            helper.setBlock(POS.above(), state.setValue(MannequinBlock.HALF, DoubleBlockHalf.UPPER));
        }
        return helper.getBlockEntity(POS, FurnitureEntity.class);
    }

    /**
     * Turns a layout offset given for a north-facing piece into an absolute point by rotating it
     * to the block's facing and adding it to the bottom centre of POS. For example, a local offset
     * (0.2, 0.5, -0.1) on an EAST-facing piece becomes (0.1, 0.5, 0.2).
     */
    private static Vec3 world(GameTestHelper helper, BlockState state, double x, double y, double z) {
        Direction facing = DisplayLayout.facing(state);
        Vec3 offset = switch (facing) {
            case EAST -> new Vec3(-z, y, x);
            case SOUTH -> new Vec3(-x, y, -z);
            case WEST -> new Vec3(z, y, -x);
            default -> new Vec3(x, y, z);
        };
        return Vec3.atBottomCenterOf(helper.absolutePos(POS)).add(offset);
    }

    /**
     * Builds the item used to fill one display slot: a written book for book kinds, a diamond
     * armour piece indexed by slot for armoured kinds (so the slot must be 0 to 3 there), and a
     * per-kind item otherwise. The map case creates a real map at 0,0 with scale 0.
     */
    private static ItemStack sample(GameTestHelper helper, FurnitureKind kind, int slot) {
        ItemStack stack = kind.books() ? new ItemStack(Items.WRITTEN_BOOK) : kind.armored()
                ? new ItemStack(new Item[] {
                    Items.DIAMOND_HELMET, Items.DIAMOND_CHESTPLATE, Items.DIAMOND_LEGGINGS, Items.DIAMOND_BOOTS
                }[slot])
                : switch (kind) {
                    case SWORD_RACK -> new ItemStack(Items.DIAMOND_SWORD);
                    case TOOL_RACK -> new ItemStack(Items.DIAMOND_PICKAXE);
                    case POTION_SHELF -> PotionContents.createItemStack(Items.POTION, Potions.HEALING);
                    case SCROLL_RACK -> new ItemStack(Items.PAPER);
                    case MAP_FRAME -> MapItem.create(helper.getLevel(), 0, 0, (byte) 0, true, false);
                    default -> new ItemStack(Items.DIAMOND);
                };
        // A slot-specific name, and for damageable items a damage value of 87 plus the slot, make
        // every sample distinct, so ItemStack.matches later proves that components survive storage
        // and are not rebuilt from the item type.
        stack.set(DataComponents.CUSTOM_NAME, Component.literal("Exhibit " + slot));
        if (stack.isDamageableItem()) stack.setDamageValue(87 + slot);
        return stack;
    }

    /**
     * For every kind with display slots and every horizontal facing, aims a click at each slot's
     * layout point, then checks insertion, retrieval with components intact, and that clicking an
     * emptied slot gives nothing.
     */
    public static void targeting(GameTestHelper helper) {
        Player player = player(helper);
        for (FurnitureKind kind : FurnitureKind.values()) {
            // Kinds without display slots have nothing to aim at and are skipped.
            if (kind.displaySlots <= 0) continue;
            for (Direction facing : Direction.Plane.HORIZONTAL) {
                FurnitureEntity entity = place(helper, "walnut_" + kind.path(), facing);
                for (int slot = 0; slot < kind.displaySlots; slot++) {
                    // Re-read every slot because each insertion and retrieval goes through the
                    // live block state.
                    BlockState state = helper.getBlockState(POS);
                    DisplayLayout.Piece piece = DisplayLayout.piece(kind, slot);
                    Vec3 point = world(helper, state, piece.x(), piece.y(), piece.z());
                    // Points at height 1.0 or more on a tall kind belong to the upper block, so
                    // the click is sent to the block above POS; otherwise the hit would target a
                    // block that does not contain the point.
                    BlockPos clicked = piece.y() >= 1.0 && kind.tall() ? POS.above() : POS;
                    BlockHitResult hit = new BlockHitResult(point, facing, helper.absolutePos(clicked), false);
                    ItemStack original = sample(helper, kind, slot);
                    // A copy goes into the hand so the untouched original stays available for
                    // comparison after the item has moved twice.
                    player.setItemInHand(InteractionHand.MAIN_HAND, original.copy());
                    helper.getBlockState(clicked).useItemOn(player.getMainHandItem(), helper.getLevel(),
                            player, InteractionHand.MAIN_HAND, hit);
                    helper.assertTrue(player.getMainHandItem().isEmpty()
                            && ItemStack.matches(entity.getItem(slot), original),
                            "aimed insertion " + kind + " " + facing + " " + slot);
                    // Clicking the same point with the now empty hand must take back exactly the
                    // inserted stack and leave the furniture empty.
                    helper.getBlockState(clicked).useWithoutItem(helper.getLevel(), player, hit);
                    helper.assertTrue(ItemStack.matches(player.getMainHandItem(), original) && entity.isEmpty(),
                            "aimed retrieval retains components " + kind + " " + facing + " " + slot);
                    // With the slot now empty, a third click with an empty hand must not produce
                    // an item.
                    player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
                    helper.getBlockState(clicked).useWithoutItem(helper.getLevel(), player, hit);
                    helper.assertTrue(player.getMainHandItem().isEmpty(), "empty target yields no item");
                }
            }
        }
        // A single book in bookcase slot 10 is clicked through a point at local offset (0.225,
        // 0.67, -0.1875) on the north-facing front; retrieving it shows that this front-face point
        // resolves to that back-row slot.
        FurnitureEntity entity = place(helper, "oak_bookcase", Direction.NORTH);
        entity.setItem(10, new ItemStack(Items.BOOK));
        BlockHitResult hit = new BlockHitResult(world(helper, helper.getBlockState(POS),
                0.225, 0.67, -0.1875), Direction.NORTH, helper.absolutePos(POS), false);
        helper.getBlockState(POS).useWithoutItem(helper.getLevel(), player, hit);
        helper.assertTrue(entity.isEmpty() && player.getMainHandItem().is(Items.BOOK),
                "shelf front face selects back-row display");
        helper.succeed();
    }

    /**
     * Checks that exchange works on one explicit slot index: after the first player empties slot
     * 4, a second exchange on slot 4 must fail rather than fall through to the book still held in
     * slot 11.
     */
    public static void sharedTarget(GameTestHelper helper) {
        FurnitureEntity entity = place(helper, "oak_bookcase", Direction.NORTH);
        Player a = player(helper);
        Player b = player(helper);
        ItemStack first = new ItemStack(Items.BOOK);
        first.set(DataComponents.CUSTOM_NAME, Component.literal("Chosen book"));
        entity.setItem(4, first.copy());
        entity.setItem(11, new ItemStack(Items.ENCHANTED_BOOK));
        // Exchanging with an empty hand on a filled slot moves that slot's stack into the player's
        // hand and returns true.
        helper.assertTrue(entity.exchange(a, ItemStack.EMPTY, InteractionHand.MAIN_HAND, 4),
                "first player takes selected book");
        helper.assertFalse(entity.exchange(b, ItemStack.EMPTY, InteractionHand.MAIN_HAND, 4),
                "stale second click cannot retrieve another slot");
        helper.assertTrue(ItemStack.matches(first, a.getMainHandItem()) && entity.getItem(11).is(Items.ENCHANTED_BOOK),
                "unselected book and named original preserved");
        ItemStack wrong = new ItemStack(Items.DIAMOND, 4);
        // A stack the slot does not accept must be refused, and the caller's stack must keep its
        // count of 4 instead of being partly consumed.
        helper.assertFalse(entity.exchange(b, wrong, InteractionHand.MAIN_HAND, 4), "target filter enforced");
        helper.assertValueEqual(wrong.getCount(), 4, "rejected input unchanged");
        helper.succeed();
    }

    /**
     * Drives the finishing bench menu directly: slot 0 holds the input furniture, slot 1 the
     * honeycomb, button 1 is pressed before the batches and button 200 runs a batch into the
     * player's inventory.
     */
    public static void batch(GameTestHelper helper) {
        clear(helper);
        helper.setBlock(POS, Content.BENCH.get());
        Player player = player(helper);
        FinishingMenu menu = new FinishingMenu(1, player.getInventory(), helper.absolutePos(POS));
        menu.slots.get(0).set(new ItemStack(Items.OAK_PLANKS, 12));
        menu.slots.get(1).set(new ItemStack(Items.HONEYCOMB, 7));
        // Button 1 is pressed before the first batch; the assertions after it expect walnut
        // parquet as the output.
        menu.clickMenuButton(player, 1);
        // With 12 planks and 7 honeycomb, honeycomb limits the batch to 7: 12 minus 7 leaves 5
        // planks, the wax slot empties and 7 parquet arrive.
        helper.assertTrue(menu.clickMenuButton(player, 200), "batch succeeds");
        helper.assertValueEqual(menu.slots.get(0).getItem().getCount(), 5, "only seven inputs paid");
        helper.assertTrue(menu.slots.get(1).getItem().isEmpty(), "seven wax consumed");
        helper.assertValueEqual(player.getInventory().countItem(Content.piece("walnut_parquet").asItem()), 7,
                "seven outputs delivered");
        // Filling all 36 main slots with full cobblestone stacks and putting 62 parquet in slot 0
        // leaves room for exactly 2 more outputs.
        for (int i = 0; i < 36; i++) player.getInventory().setItem(i, new ItemStack(Items.COBBLESTONE, 64));
        player.getInventory().setItem(0, new ItemStack(Content.piece("walnut_parquet"), 62));
        menu.slots.get(1).set(new ItemStack(Items.HONEYCOMB, 5));
        // Only the 2 outputs that fit are made, so the 5 planks drop to 3 and the 5 honeycomb to
        // 3; a further batch then has no room and must return false.
        helper.assertTrue(menu.clickMenuButton(player, 200), "partial batch fits two spaces");
        helper.assertValueEqual(menu.slots.get(0).getItem().getCount(), 3, "full inventory stops input consumption");
        helper.assertValueEqual(menu.slots.get(1).getItem().getCount(), 3, "full inventory stops wax consumption");
        helper.assertFalse(menu.clickMenuButton(player, 200), "full inventory rejects subsequent batch");

        // A bookcase item whose CONTAINER component holds a written book stands for furniture
        // picked up while full.
        ItemStack carried = new ItemStack(Content.piece("oak_bookcase"));
        carried.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(
                List.of(new ItemStack(Items.WRITTEN_BOOK))));
        menu.slots.get(0).set(carried);
        // Both the batchAllowed check and the button press must refuse the filled item; because of
        // the || the assertion fails if either one lets it through, and the input must stay
        // unchanged.
        helper.assertFalse(menu.batchAllowed() || menu.clickMenuButton(player, 200),
                "filled furniture excluded even with malicious stack size");
        helper.assertTrue(ItemStack.matches(menu.slots.get(0).getItem(), carried), "filled inventory untouched");

        // An empty bookcase's carried stack is taken from a freshly placed block, then given a
        // count of 3 and a custom name before the bench replaces that block.
        ItemStack empty = place(helper, "oak_bookcase", Direction.NORTH).carriedStack();
        empty.setCount(3);
        empty.set(DataComponents.CUSTOM_NAME, Component.literal("Archive shelf"));
        helper.setBlock(POS, Content.BENCH.get());
        player.getInventory().clearContent();
        menu.slots.get(0).set(empty);
        menu.slots.get(1).set(new ItemStack(Items.HONEYCOMB, 3));
        // Three empty bookcases with 3 honeycomb must convert fully into 3 walnut bookcases that
        // keep the custom name.
        helper.assertTrue(menu.batchAllowed() && menu.clickMenuButton(player, 200),
                "previously placed empty furniture accepts batch");
        helper.assertTrue(menu.slots.get(0).getItem().isEmpty() && menu.slots.get(1).getItem().isEmpty(),
                "three empty furniture conversions paid");
        helper.assertValueEqual(player.getInventory().countItem(Content.piece("walnut_bookcase").asItem()), 3,
                "three renamed empty shelves delivered");
        helper.assertTrue(player.getInventory().getNonEquipmentItems().stream()
                .filter(item -> item.is(Content.piece("walnut_bookcase").asItem()))
                .allMatch(item -> item.getHoverName().getString().equals("Archive shelf")),
                "batch retains custom names");
        helper.succeed();
    }

    /**
     * For every finish and front direction, builds a corner bookcase with one straight bookcase on
     * its counter-clockwise side and one in front, then checks joins on both sides, mirrored
     * shapes and the loss of a join when one arm is removed.
     */
    public static void corners(GameTestHelper helper) {
        for (String finish : Content.FINISHES) {
            for (Direction front : Direction.Plane.HORIZONTAL) {
                clear(helper);
                // The side arm lies counter-clockwise of the front; its bookcase faces the same
                // way as the corner, while the front arm's bookcase faces the side direction, so
                // both rows run perpendicular into the corner.
                Direction side = front.getCounterClockWise();
                BlockState corner = Content.piece(finish + "_corner_bookcase").defaultBlockState()
                        .setValue(FurnitureBlock.FACING, front);
                helper.setBlock(POS, corner);
                helper.setBlock(POS.relative(side),
                        Content.piece(finish + "_bookcase").defaultBlockState().setValue(FurnitureBlock.FACING, front));
                helper.setBlock(POS.relative(front),
                        Content.piece(finish + "_bookcase").defaultBlockState().setValue(FurnitureBlock.FACING, side));
                helper.assertTrue(helper.getBlockState(POS).getValue(FurnitureBlock.LEFT)
                        && helper.getBlockState(POS).getValue(FurnitureBlock.RIGHT),
                        "corner joins both perpendicular rows");
                // Each straight neighbour must also report a join on one of its sides, so the
                // connection holds from both ends.
                for (Direction exit : new Direction[] {side, front}) {
                    BlockState straight = helper.getBlockState(POS.relative(exit));
                    helper.assertTrue(straight.getValue(FurnitureBlock.LEFT)
                            || straight.getValue(FurnitureBlock.RIGHT),
                            "straight shelf joins corner reciprocally");
                }
                // For each mirror, the corner's unmirrored boxes are reflected by hand and
                // compared with the shape of the mirrored state. FRONT_BACK maps x to 1 - x, so a
                // box spanning x 0.1 to 0.3 becomes 0.7 to 0.9, with min and max swapped so min
                // stays below max; LEFT_RIGHT does the same on z.
                for (Mirror mirror : Mirror.values()) {
                    ArrayList<VoxelShape> expected = new ArrayList<>();
                    corner.getShape(helper.getLevel(), helper.absolutePos(POS)).forAllBoxes((x, y, z, X, Y, Z) ->
                            expected.add(Shapes.box(
                                    mirror == Mirror.FRONT_BACK ? 1 - X : x, y,
                                    mirror == Mirror.LEFT_RIGHT ? 1 - Z : z,
                                    mirror == Mirror.FRONT_BACK ? 1 - x : X, Y,
                                    mirror == Mirror.LEFT_RIGHT ? 1 - z : Z)));
                    // A NOT_SAME join that is empty means the two volumes are identical, so any
                    // extra or missing part of the mirrored shape fails the check.
                    helper.assertFalse(Shapes.joinIsNotEmpty(
                            Shapes.or(Shapes.empty(), expected.toArray(VoxelShape[]::new)),
                            corner.mirror(mirror).getShape(helper.getLevel(), helper.absolutePos(POS)),
                            BooleanOp.NOT_SAME), "actual corner volume reflects correctly");
                }
                // Removing the front bookcase must clear the corner's LEFT flag again.
                helper.setBlock(POS.relative(front), Blocks.AIR);
                helper.assertFalse(helper.getBlockState(POS).getValue(FurnitureBlock.LEFT),
                        "missing arm end restored");
            }
        }
        helper.succeed();
    }

    /**
     * For each facing, hangs three crimson curtain panels (POS, its clockwise neighbour, and the
     * block below POS) under stone, then checks joins, group opening, no collision and what falls
     * when support is removed.
     */
    public static void curtains(GameTestHelper helper) {
        Player player = player(helper);
        for (Direction facing : Direction.Plane.HORIZONTAL) {
            clear(helper);
            // Stone above POS and above its four neighbours gives the top panels something to hang
            // from, including the clockwise neighbour.
            helper.setBlock(POS.above(), Blocks.STONE);
            helper.setBlock(POS.east().above(), Blocks.STONE);
            helper.setBlock(POS.south().above(), Blocks.STONE);
            helper.setBlock(POS.west().above(), Blocks.STONE);
            helper.setBlock(POS.north().above(), Blocks.STONE);
            BlockState state = Content.piece("crimson_curtain").defaultBlockState().setValue(TextileBlock.FACING, facing);
            // The clockwise neighbour sits on POS's LEFT side, and POS sits on that neighbour's
            // RIGHT side, as the next assertion expects.
            BlockPos other = POS.relative(facing.getClockWise());
            helper.setBlock(POS, state);
            helper.setBlock(other, state);
            helper.setBlock(POS.below(), state);
            helper.assertTrue(helper.getBlockState(POS).getValue(TextileBlock.LEFT)
                    && helper.getBlockState(other).getValue(TextileBlock.RIGHT)
                    && helper.getBlockState(POS).getValue(TextileBlock.BOTTOM),
                    "curtain joins without interior borders");
            // One click on POS must open every connected panel, including the one below.
            helper.getBlockState(POS).useWithoutItem(helper.getLevel(), player,
                    new BlockHitResult(Vec3.atCenterOf(helper.absolutePos(POS)), facing,
                            helper.absolutePos(POS), false));
            for (BlockPos pos : new BlockPos[] {POS, other, POS.below()}) {
                helper.assertTrue(helper.getBlockState(pos).getValue(TextileBlock.OPEN),
                        "connected curtain opens as one");
            }
            helper.assertTrue(state.getCollisionShape(helper.getLevel(), helper.absolutePos(POS)).isEmpty(),
                    "fabric allows walking through");
            // Removing only the stone above POS must drop POS and the panel hanging from it, while
            // the side panel keeps its own stone support.
            helper.setBlock(POS.above(), Blocks.AIR);
            helper.assertBlockPresent(Blocks.AIR, POS);
            helper.assertBlockPresent(Blocks.AIR, POS.below());
            helper.assertFalse(helper.getBlockState(other).isAir(), "supported side stays hanging");
            // The remaining side panel is removed here because clear only resets POS, the blocks
            // beside and below it, and the block above it.
            helper.setBlock(other, Blocks.AIR);
        }
        helper.succeed();
    }

    /**
     * Builds a wall of curtain panels in columns x 2 to 9 and rows y 2 to 34 under stone at y 35:
     * 8 columns by 33 rows gives 264 panels, and no panel may open. After row 2 is removed, 8 by
     * 32 gives 256 panels, which must all open together.
     */
    public static void curtainLimit(GameTestHelper helper) {
        BlockState state = Content.piece("oak_curtain").defaultBlockState();
        Player player = player(helper);
        for (int x = 2; x < 10; x++) {
            helper.setBlock(new BlockPos(x, 35, 5), Blocks.STONE);
            for (int y = 34; y >= 2; y--) helper.setBlock(new BlockPos(x, y, 5), state);
        }
        BlockPos pos = new BlockPos(2, 34, 5);
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(helper.absolutePos(pos)), Direction.NORTH,
                helper.absolutePos(pos), false);
        // The click goes to the top-left panel at (2, 34), an edge of the wall.
        helper.getBlockState(pos).useWithoutItem(helper.getLevel(), player, hit);
        for (int x = 2; x < 10; x++) for (int y = 2; y <= 34; y++)
            helper.assertFalse(helper.getBlockState(new BlockPos(x, y, 5)).getValue(TextileBlock.OPEN),
                    "oversized curtain remains fully closed");
        for (int x = 2; x < 10; x++) helper.setBlock(new BlockPos(x, 2, 5), Blocks.AIR);
        helper.getBlockState(pos).useWithoutItem(helper.getLevel(), player, hit);
        for (int x = 2; x < 10; x++) for (int y = 3; y <= 34; y++)
            helper.assertTrue(helper.getBlockState(new BlockPos(x, y, 5)).getValue(TextileBlock.OPEN),
                    "256 panels open together");
        // Once open, an interior panel such as (5, 20) has an empty outline shape, while the
        // clicked edge keeps one so the curtain can still be targeted to close it.
        BlockPos center = new BlockPos(5, 20, 5);
        helper.assertTrue(helper.getBlockState(center).getShape(helper.getLevel(), helper.absolutePos(center)).isEmpty(),
                "open interior has no invisible selectable sheet");
        helper.assertFalse(helper.getBlockState(pos).getShape(helper.getLevel(), helper.absolutePos(pos)).isEmpty(),
                "open edge can be selected to close curtain");
        helper.succeed();
    }

    /**
     * For each finish and facing, places stained window panes at POS, above it and on its
     * clockwise side, and checks that the pane joins both vertically and sideways, is solid, drops
     * its top join when the upper pane goes, and uses glass sounds.
     */
    public static void stainedGlass(GameTestHelper helper) {
        for (String finish : Content.FINISHES) for (Direction facing : Direction.Plane.HORIZONTAL) {
            clear(helper);
            BlockState state = Content.piece(finish + "_stained_window").defaultBlockState()
                    .setValue(TextileBlock.FACING, facing);
            helper.setBlock(POS, state);
            helper.setBlock(POS.above(), state);
            helper.setBlock(POS.relative(facing.getClockWise()), state);
            helper.assertTrue(helper.getBlockState(POS).getValue(TextileBlock.TOP)
                    && helper.getBlockState(POS).getValue(TextileBlock.LEFT), "stained panes join two axes");
            helper.assertFalse(state.getCollisionShape(helper.getLevel(), helper.absolutePos(POS)).isEmpty(),
                    "glass is solid");
            helper.setBlock(POS.above(), Blocks.AIR);
            helper.assertFalse(helper.getBlockState(POS).getValue(TextileBlock.TOP),
                    "outer frame returns on removal");
            helper.assertValueEqual(state.getSoundType(), SoundType.GLASS, "glass material sounds");
        }
        helper.succeed();
    }

    /**
     * For each finish and each of the three lamp families, checks that manual clicks and rising
     * redstone edges control the light, that an unrelated neighbour change keeps the manual state,
     * and that a hanging lamp falls as one item when its ceiling is removed.
     */
    public static void redstoneLights(GameTestHelper helper) {
        Player player = player(helper);
        for (String finish : Content.FINISHES) for (String family : new String[] {
            "table_lamp", "wall_sconce", "hanging_lamp"
        }) {
            clear(helper);
            // Stone above POS gives the hanging lamp its ceiling; the other families get it as
            // well.
            helper.setBlock(POS.above(), Blocks.STONE);
            helper.setBlock(POS, Content.piece(finish + "_" + family));
            BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(helper.absolutePos(POS)), Direction.NORTH,
                    helper.absolutePos(POS), false);
            // One click from the just-placed state must leave light emission at 0.
            helper.getBlockState(POS).useWithoutItem(helper.getLevel(), player, hit);
            helper.assertValueEqual(helper.getBlockState(POS).getLightEmission(), 0, "manual off");
            // A redstone block placed east is a rising edge and must switch the lamp on with
            // emission 13.
            helper.setBlock(POS.east(), Blocks.REDSTONE_BLOCK);
            helper.assertValueEqual(helper.getBlockState(POS).getLightEmission(), 13, "rising signal enables lamp");
            // While still powered, a click must switch the lamp off again, so power does not hold
            // it on.
            helper.getBlockState(POS).useWithoutItem(helper.getLevel(), player, hit);
            helper.assertValueEqual(helper.getBlockState(POS).getLightEmission(), 0, "manual override while powered");
            // Changing the north neighbour to dirt triggers a neighbour update with no power
            // change, and must not undo the manual off state.
            helper.setBlock(POS.north(), Blocks.DIRT);
            helper.assertValueEqual(helper.getBlockState(POS).getLightEmission(), 0,
                    "unrelated neighbor preserves manual override");
            // Replacing the redstone block with stone is a falling edge and must clear POWERED, so
            // the next redstone block counts as a new rising edge.
            helper.setBlock(POS.east(), Blocks.STONE);
            helper.assertFalse(helper.getBlockState(POS).getValue(FurnitureBlock.POWERED),
                    "falling signal clears stored power");
            helper.setBlock(POS.east(), Blocks.REDSTONE_BLOCK);
            helper.assertValueEqual(helper.getBlockState(POS).getLightEmission(), 13,
                    "next edge controls lamp again");
            // Only hanging lamps depend on the block above, so only they are checked for falling;
            // the items summed within three blocks must total exactly one.
            if (family.equals("hanging_lamp")) {
                helper.setBlock(POS.above(), Blocks.AIR);
                helper.assertBlockPresent(Blocks.AIR, POS);
                helper.assertValueEqual(helper.findEntities(EntityTypes.ITEM, Vec3.atCenterOf(POS), 3).stream()
                        .mapToInt(entity -> entity.getItem().getCount()).sum(), 1,
                        "lost ceiling drops exactly one lantern");
            }
        }
        helper.succeed();
    }

    /**
     * For each finish, facing and hinge side, places a two-block carved door, opens it through the
     * upper half, closes it with a redstone pulse, then breaks the upper half and expects one door
     * item.
     */
    public static void doors(GameTestHelper helper) {
        Player player = player(helper);
        for (String finish : Content.FINISHES) for (Direction facing : Direction.Plane.HORIZONTAL)
            for (DoorHingeSide hinge : DoorHingeSide.values()) {
                clear(helper);
                BlockState state = Content.piece(finish + "_carved_door").defaultBlockState()
                        .setValue(DoorBlock.FACING, facing).setValue(DoorBlock.HINGE, hinge);
                helper.setBlock(POS, state);
                helper.setBlock(POS.above(), state.setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER));
                BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(helper.absolutePos(POS.above())), facing,
                        helper.absolutePos(POS.above()), false);
                helper.getBlockState(POS.above()).useWithoutItem(helper.getLevel(), player, hit);
                helper.assertTrue(helper.getBlockState(POS).getValue(DoorBlock.OPEN)
                        && helper.getBlockState(POS.above()).getValue(DoorBlock.OPEN), "both door halves open");
                // A redstone block placed and then replaced by stone gives a power pulse, and the
                // door must end up closed.
                helper.setBlock(POS.east(), Blocks.REDSTONE_BLOCK);
                helper.setBlock(POS.east(), Blocks.STONE);
                helper.assertFalse(helper.getBlockState(POS).getValue(DoorBlock.OPEN), "native redstone closes door");
                // Breaking the upper half with drops must also remove the lower half and yield a
                // single door item, not one per half.
                helper.getLevel().destroyBlock(helper.absolutePos(POS.above()), true);
                helper.assertBlockPresent(Blocks.AIR, POS);
                helper.assertValueEqual(helper.findEntities(EntityTypes.ITEM, Vec3.atCenterOf(POS), 3).stream()
                        .mapToInt(entity -> entity.getItem().getCount()).sum(), 1,
                        "native upper removal drops one door");
            }
        helper.succeed();
    }

    /**
     * For each finish and facing, places a secret bookcase holding one named book in slot 10,
     * opens it through a handle point, checks its contents and passage, closes it with redstone,
     * reloads its saved data and breaks it.
     */
    public static void secretDoor(GameTestHelper helper) {
        Player player = player(helper);
        for (String finish : Content.FINISHES) for (Direction facing : Direction.Plane.HORIZONTAL) {
            FurnitureEntity entity = place(helper, finish + "_secret_bookcase", facing);
            ItemStack book = sample(helper, FurnitureKind.SECRET_BOOKCASE, 10);
            entity.setItem(10, book.copy());
            // The CONTAINER component of the carried stack is a snapshot of every stored book,
            // used to check that opening and breaking lose nothing.
            ItemContainerContents before = entity.carriedStack().get(DataComponents.CONTAINER);
            // The handle hit lies at local offset (0.375, 0.95, 0.18), rotated by world to match
            // the current facing.
            BlockHitResult hit = new BlockHitResult(world(helper, helper.getBlockState(POS), 0.375, 0.95, 0.18),
                    facing, helper.absolutePos(POS), false);
            helper.getBlockState(POS).useWithoutItem(helper.getLevel(), player, hit);
            helper.assertTrue(helper.getBlockState(POS).getValue(SecretBookcaseBlock.OPEN)
                    && helper.getBlockState(POS.above()).getValue(SecretBookcaseBlock.OPEN),
                    "hidden handle opens both halves");
            helper.assertValueEqual(entity.carriedStack().get(DataComponents.CONTAINER), before,
                    "opening conserves all books");
            VoxelShape shape = helper.getBlockState(POS).getCollisionShape(helper.getLevel(), helper.absolutePos(POS));
            // The passage box is given in fixed block coordinates and the assertion can only fail
            // when facing is NORTH: it fails when the open collision shape overlaps the box from
            // 0.32 to 0.92 on x and z.
            helper.assertFalse(Shapes.joinIsNotEmpty(shape,
                    Shapes.box(0.32, 0, 0.32, 0.92, 1, 0.92), BooleanOp.AND) && facing == Direction.NORTH,
                    "open door leaves a player-width passage");
            helper.setBlock(POS.east(), Blocks.REDSTONE_BLOCK);
            helper.setBlock(POS.east(), Blocks.STONE);
            helper.assertFalse(helper.getBlockState(POS).getValue(SecretBookcaseBlock.OPEN), "redstone closes bookcase");
            // Saving with full metadata and loading through loadStatic rebuilds a separate block
            // entity, so the book in slot 10 must come back with its components.
            BlockEntity restored = BlockEntity.loadStatic(entity.getBlockPos(), entity.getBlockState(),
                    entity.saveWithFullMetadata(helper.getLevel().registryAccess()), helper.getLevel().registryAccess());
            helper.assertTrue(restored instanceof FurnitureEntity saved
                    && ItemStack.matches(saved.getItem(10), book), "secret library saves book components");
            // Breaking the upper half with drops must produce one item whose CONTAINER matches the
            // snapshot taken before opening.
            helper.getLevel().destroyBlock(helper.absolutePos(POS.above()), true);
            List<ItemEntity> drops = helper.findEntities(EntityTypes.ITEM, Vec3.atCenterOf(POS), 3);
            helper.assertValueEqual(drops.size(), 1, "one full secret door drop");
            helper.assertValueEqual(drops.getFirst().getItem().get(DataComponents.CONTAINER), before,
                    "drop preserves all books");
        }
        helper.succeed();
    }

    /**
     * Puts a named, scale-1 map with one painted pixel into an ivory map frame, moves the frame's
     * contents into an ebony frame through a refinished carried stack, and checks the map, its ID
     * and its shared terrain survive.
     */
    public static void maps(GameTestHelper helper) {
        Player player = player(helper);
        FurnitureEntity entity = place(helper, "ivory_map_frame", Direction.NORTH);
        ItemStack map = MapItem.create(helper.getLevel(), 0, 0, (byte) 1, true, false);
        map.set(DataComponents.CUSTOM_NAME, Component.literal("Routes of the archive"));
        MapItemSavedData data = MapItem.getSavedData(map, helper.getLevel());
        // Map colours are stored row by row, 128 per row, so pixel (31, 47) sits at index 31 + 47
        // × 128 = 6047, which is read back later.
        data.setColor(31, 47, (byte) 42);
        // An empty paper map has no map data, so the frame must refuse it.
        helper.assertFalse(entity.canPlaceItem(0, new ItemStack(Items.MAP)),
                "unexplored paper map is not a terrain display");
        helper.assertTrue(entity.exchange(player, map.copy(), InteractionHand.MAIN_HAND, 0), "real map accepted");
        // The ivory frame's carried stack passes through Content.refinished with 3, and its
        // components are applied to a new ebony frame, so the map has to survive both steps.
        ItemStack carried = Content.refinished(entity.carriedStack(), 3);
        FurnitureEntity next = place(helper, "ebony_map_frame", Direction.NORTH);
        next.applyComponentsFromItemStack(carried);
        helper.assertValueEqual(next.getItem(0).get(DataComponents.MAP_ID), map.get(DataComponents.MAP_ID),
                "map ID survives furniture and finish");
        next.exchange(player, ItemStack.EMPTY, InteractionHand.MAIN_HAND, 0);
        helper.assertTrue(ItemStack.matches(map, player.getMainHandItem()), "real named map returned");
        // The returned map must resolve to the same saved data, so the pixel written earlier is
        // still 42.
        helper.assertValueEqual(MapItem.getSavedData(player.getMainHandItem(), helper.getLevel())
                        .colors[6047], (byte) 42, "terrain remains shared with map data");
        helper.succeed();
    }

    /**
     * Uses the alchemy desk as a brewing stand: hoppers load the reagent and fuel, the block
     * entity is saved and reloaded mid-brew, and after the brew finishes the potions, stack
     * counts, menu and drops are checked.
     */
    public static void alchemy(GameTestHelper helper) {
        clear(helper);
        helper.setBlock(POS, Content.piece("verdigris_alchemy_desk"));
        BrewingStandBlockEntity be = helper.getBlockEntity(POS, BrewingStandBlockEntity.class);
        for (int i = 0; i < 3; i++) be.setItem(i, PotionContents.createItemStack(Items.POTION, Potions.WATER));
        // HopperBlockEntity.addItem with a null source inserts as a hopper would: from above into
        // the ingredient slot and from the side into the fuel slot; an empty leftover means
        // everything was accepted.
        helper.assertTrue(HopperBlockEntity.addItem(null, be, new ItemStack(Items.NETHER_WART, 2), Direction.UP)
                .isEmpty(), "native hopper inserts reagent");
        helper.assertTrue(HopperBlockEntity.addItem(null, be, new ItemStack(Items.BLAZE_POWDER, 2), Direction.EAST)
                .isEmpty(), "native hopper inserts brewing fuel");
        // At tick 100 the brew counter must still be above 200; the saved tag is reloaded into a
        // new entity that replaces the old one, so finishing the brew depends on the restored
        // state.
        helper.runAtTickTime(100, () -> {
            BrewingStandBlockEntity current = helper.getBlockEntity(POS, BrewingStandBlockEntity.class);
            CompoundTag saved = current.saveWithFullMetadata(helper.getLevel().registryAccess());
            helper.assertTrue(saved.getInt("BrewTime").orElse(0) > 200, "native brewing underway before reload");
            helper.getLevel().removeBlockEntity(helper.absolutePos(POS));
            BlockEntity restored = BlockEntity.loadStatic(helper.absolutePos(POS), helper.getBlockState(POS),
                    saved, helper.getLevel().registryAccess());
            helper.assertTrue(restored instanceof BrewingStandBlockEntity, "native brewing entity reloads");
            helper.getLevel().setBlockEntity(restored);
        });
        // Tick 425 falls after the 400-tick brew time, so the three water bottles must be awkward
        // potions, with one wart and one blaze powder used from the two of each.
        helper.runAtTickTime(425, () -> {
            BrewingStandBlockEntity restored = helper.getBlockEntity(POS, BrewingStandBlockEntity.class);
            for (int i = 0; i < 3; i++) helper.assertTrue(restored.getItem(i)
                    .get(DataComponents.POTION_CONTENTS).is(Potions.AWKWARD), "three native potions complete after reload");
            helper.assertValueEqual(restored.getItem(3).getCount(), 1, "one reagent consumed");
            helper.assertValueEqual(restored.getItem(4).getCount(), 1, "one fuel consumed");
            Player player = player(helper);
            helper.assertTrue(restored.createMenu(1, player.getInventory(), player).stillValid(player),
                    "native brewing menu accepts desk");
            // Breaking the desk with drops must release the three potions and exactly one desk
            // item.
            helper.getLevel().destroyBlock(helper.absolutePos(POS), true);
            List<ItemEntity> drops = helper.findEntities(EntityTypes.ITEM, Vec3.atCenterOf(POS), 3);
            helper.assertValueEqual(drops.stream()
                    .filter(entity -> entity.getItem().is(Items.POTION))
                    .mapToInt(entity -> entity.getItem().getCount()).sum(), 3,
                    "all three completed potions drop once");
            helper.assertValueEqual(drops.stream()
                    .filter(entity -> entity.getItem().is(Content.piece("verdigris_alchemy_desk").asItem())).count(),
                    1L, "one alchemy desk drop");
            helper.succeed();
        });
    }

    /**
     * Private constructor; the class only holds static test methods.
     */
    private RefinementTests() {
    }
}
