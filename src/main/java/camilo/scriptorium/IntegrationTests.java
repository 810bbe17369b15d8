/*
 * Game tests that drive furniture, architecture, workbench and stove blocks through the game's own
 * block-state transforms, menus, item placement and block-entity saving, asserting the results.
 * Each public static test places blocks around POS, which is relative to the test structure, and
 * finishes by calling succeed(); stoveReload does so inside a scheduled tick callback. The helper
 * player builds the mock survival player used by lifecycle, sharedStorage and stationTransactions.
 * The helper take moves a result slot's output to the cursor and clears the cursor, and
 * stationTransactions uses it. Tests that loop over Content.FINISHES reuse the same cells, so each
 * pass overwrites or clears what the previous pass left there.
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
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.LoomMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.StonecutterMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BannerPatternLayers;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class IntegrationTests {
	/**
	 * Relative position inside the test structure. Helper calls such as setBlock and
	 * getBlockEntity take it as it is; calls on the level go through h.absolutePos first.
	 */
	private static final BlockPos POS = new BlockPos(5, 4, 5);

    /**
     * Mock survival player two blocks north of POS. Abilities are set to survival so that placing
     * a block consumes the held stack, which lifecycle relies on.
     */
    private static Player player(GameTestHelper h) {
        Player p = h.makeMockPlayer(GameType.SURVIVAL);
        GameType.SURVIVAL.updatePlayerAbilities(p.getAbilities());
        // Stands the player two cells north of POS, outside the cells that the tests fill.
        p.snapTo(Vec3.atBottomCenterOf(h.absolutePos(POS.north(2))));
        return p;
    }

    /**
     * For each finish and kind whose piece is a FurnitureBlock, and for each horizontal facing, it
     * starts from LEFT true and RIGHT false. It checks that mirroring twice restores the state,
     * that facing follows the mirror, that a real mirror clears LEFT, and that four quarter turns
     * give back the start state.
     */
    public static void furnitureTransforms(GameTestHelper h) {
        for (String finish : Content.FINISHES) for (FurnitureKind kind : FurnitureKind.values()) {
            Block block = Content.piece(finish + "_" + kind.path());
            // Pieces that are not FurnitureBlock have no LEFT or RIGHT properties, so they are
            // skipped, not failed.
            if (!(block instanceof FurnitureBlock)) continue;
            for (Direction facing : Direction.Plane.HORIZONTAL) {
                BlockState state = block.defaultBlockState()
                        .setValue(FurnitureBlock.FACING, facing)
                        .setValue(FurnitureBlock.LEFT, true)
                        .setValue(FurnitureBlock.RIGHT, false);
                h.assertValueEqual(state.mirror(Mirror.NONE), state, "identity mirror preserves joined side " + kind);
                for (Mirror mirror : Mirror.values()) {
                    BlockState transformed = state.mirror(mirror);
                    h.assertValueEqual(transformed.mirror(mirror), state, "double reflection restores furniture");
                    // Example: facing NORTH under LEFT_RIGHT becomes SOUTH. A corner bookcase
                    // expects one more clockwise step, so SOUTH becomes WEST.
                    h.assertValueEqual(transformed.getValue(FurnitureBlock.FACING),
                            kind == FurnitureKind.CORNER_BOOKCASE && mirror != Mirror.NONE
                                    ? mirror.mirror(facing).getClockWise() : mirror.mirror(facing),
                            "reflected facing");
                    // The start state has LEFT true and RIGHT false, so an exchange must leave
                    // LEFT false.
                    if (mirror != Mirror.NONE) h.assertFalse(transformed.getValue(FurnitureBlock.LEFT),
                            "reflection exchanges joined sides");
                }
                BlockState rotated = state;
                for (int i = 0; i < 4; i++) rotated = rotated.rotate(Rotation.CLOCKWISE_90);
                h.assertValueEqual(rotated, state, "four rotations restore furniture");
            }
        }
        h.succeed();
    }

    /**
     * For each finish, each of five profile families, each facing and each mirror, it builds the
     * expected shape by reflecting every box of the unmirrored shape inside the unit cube. It then
     * requires the mirrored state's shape to match that geometry exactly and mirroring twice to
     * restore the state.
     */
    public static void archTransforms(GameTestHelper h) {
        for (String finish : Content.FINISHES) for (String family : new String[]{
                "arch_left", "arch_right", "arch_crown", "cornice", "baseboard"}) for (Direction facing : Direction.Plane.HORIZONTAL)
            for (Mirror mirror : Mirror.values()) {
                BlockState state = Content.piece(finish + "_" + family).defaultBlockState()
                        .setValue(ArchitectureBlock.FACING, facing);
                VoxelShape before = state.getShape(h.getLevel(), h.absolutePos(POS));
                BlockState mirrored = state.mirror(mirror);
                ArrayList<VoxelShape> expected = new ArrayList<>();
                // FRONT_BACK reflects x and LEFT_RIGHT reflects z; y is never touched. The bounds
                // swap roles, so a box from x 0.2 to 0.5 becomes 0.5 to 0.8 and its minimum stays
                // below its maximum. With NONE each box is copied unchanged.
                before.forAllBoxes((x, y, z, X, Y, Z) -> expected.add(Shapes.box(
                        mirror == Mirror.FRONT_BACK ? 1 - X : x,
                        y,
                        mirror == Mirror.LEFT_RIGHT ? 1 - Z : z,
                        mirror == Mirror.FRONT_BACK ? 1 - x : X,
                        Y,
                        mirror == Mirror.LEFT_RIGHT ? 1 - z : Z)));
                // Starting the union from Shapes.empty() keeps the call valid when the original
                // shape has no boxes.
                VoxelShape shape = Shapes.or(Shapes.empty(), expected.toArray(VoxelShape[]::new));
                // NOT_SAME marks volume that lies in exactly one of the two shapes, so a result
                // that is not empty means the geometries differ.
                h.assertFalse(Shapes.joinIsNotEmpty(shape,
                        mirrored.getShape(h.getLevel(), h.absolutePos(POS)), BooleanOp.NOT_SAME),
                        "reflected architectural geometry " + finish + " " + family + " " + facing + " " + mirror);
                h.assertValueEqual(mirrored.mirror(mirror), state, "double reflection restores original arch ID");
            }
        h.succeed();
    }

    /**
     * For each finish and each kind with slots, it fills a placed piece, breaks it and expects a
     * single drop. It converts that drop to the next finish in the finishing menu with honeycomb,
     * places the result as a real item, and checks that the container contents match at every
     * step.
     */
    public static void lifecycle(GameTestHelper h) {
        Player p = player(h);
        BlockPos bench = POS.east(2);
        h.setBlock(bench, Content.BENCH.get());
        // The stone below gives the placement hit a block whose top face targets POS.
        for (Direction side : Direction.Plane.HORIZONTAL) h.setBlock(POS.relative(side), Blocks.STONE);
        h.setBlock(POS.below(), Blocks.STONE);
        for (int f = 0; f < Content.FINISHES.length; f++) for (FurnitureKind kind : FurnitureKind.values()) {
            if (kind.slots <= 0) continue;
            p.getInventory().clearContent();
            // Clears the cell above POS before a tall kind sets its upper half there.
            h.setBlock(POS.above(), Blocks.AIR);
            Block block = Content.piece(Content.FINISHES[f] + "_" + kind.path());
            h.setBlock(POS, block);
            if (kind.tall()) h.setBlock(POS.above(), block.defaultBlockState().setValue(MannequinBlock.HALF, DoubleBlockHalf.UPPER));
            FurnitureEntity entity = h.getBlockEntity(POS, FurnitureEntity.class);
            Item item = switch (kind) {
                case BOOKCASE, LOW_BOOKCASE, CORNER_BOOKCASE, SECRET_BOOKCASE -> Items.WRITTEN_BOOK;
                case SWORD_RACK -> Items.DIAMOND_SWORD;
                case TOOL_RACK -> Items.DIAMOND_PICKAXE;
                case POTION_SHELF -> Items.POTION;
                case SCROLL_RACK, MAP_FRAME -> Items.FILLED_MAP;
                case MANNEQUIN, GEAR_CABINET -> Items.DIAMOND_HELMET;
                default -> Items.CLOCK;
            };
            ItemStack exhibit = new ItemStack(item);
            exhibit.set(DataComponents.CUSTOM_NAME, Component.literal("Archive relic " + f + " " + kind));
            // Only the sword, pickaxe and helmet exhibits are damageable, so those carry a damage
            // value that differs from the default inside the contents.
            if (exhibit.isDamageableItem()) exhibit.setDamageValue(81);
            entity.setItem(0, exhibit.copy());
            // Storage kinds get 47 diamonds in the first slot after the display slots, at index
            // displaySlots.
            if (kind.storage()) entity.setItem(kind.displaySlots, new ItemStack(Items.DIAMOND, 47));
            // Snapshot taken before breaking; both the atelier output and the placed entity are
            // compared against it later.
            ItemContainerContents contents = entity.carriedStack().get(DataComponents.CONTAINER);

            // Tall kinds are broken at the upper half, so the single drop must still come from
            // breaking the top.
            h.getLevel().destroyBlock(h.absolutePos(kind.tall() ? POS.above() : POS), true);
            List<ItemEntity> drops = h.findEntities(EntityTypes.ITEM, Vec3.atBottomCenterOf(POS), 1.8);
            h.assertValueEqual(drops.size(), 1, "exactly one full furniture drop " + kind);
            ItemStack carried = drops.getFirst().getItem().copy();
            // Discarded so that the drop search after the final break does not count it.
            drops.getFirst().discard();

            FinishingMenu menu = new FinishingMenu(1, p.getInventory(), h.absolutePos(bench));
            menu.slots.get(0).set(carried);
            menu.slots.get(1).set(new ItemStack(Items.HONEYCOMB));
            // Selects the next finish by index and wraps the last index back to button 0.
            menu.clickMenuButton(p, (f + 1) % Content.FINISHES.length);
            // A PICKUP click on result slot 2 pays for and moves one converted piece onto the
            // cursor.
            menu.clicked(2, 0, ContainerInput.PICKUP, p);
            ItemStack converted = menu.getCarried().copy();
            // Cleared so that the removed() below does not return a second copy of the piece to
            // the inventory.
            menu.setCarried(ItemStack.EMPTY);
            h.assertTrue(converted.is(Content.piece(Content.FINISHES[(f + 1) % Content.FINISHES.length] + "_" + kind.path()).asItem()),
                    "native result click changes finish " + kind);
            h.assertValueEqual(converted.get(DataComponents.CONTAINER), contents, "whole contents preserved by atelier");
            h.assertTrue(menu.slots.get(0).getItem().isEmpty() && menu.slots.get(1).getItem().isEmpty(),
                    "exactly one piece and wax consumed");
            // Both inputs are already consumed, so closing has nothing left to return.
            menu.removed(p);
            p.setItemInHand(InteractionHand.MAIN_HAND, converted);
            // Fixes the yaw so the placement context sees the same player rotation on every pass.
            p.setYRot(0);
            // The hit is the top face of the stone below, which makes POS the placement cell.
            BlockHitResult hit = new BlockHitResult(Vec3.atBottomCenterOf(h.absolutePos(POS)),
                    Direction.UP, h.absolutePos(POS.below()), false);
            h.assertTrue(((BlockItem) converted.getItem())
                    .place(new BlockPlaceContext(p, InteractionHand.MAIN_HAND, converted, hit)).consumesAction(),
                    "native item placement succeeds " + kind);
            // Survival abilities make placement shrink the held stack, so the single piece must be
            // gone.
            h.assertTrue(p.getMainHandItem().isEmpty(), "placement consumes carried piece once");
            FurnitureEntity restored = h.getBlockEntity(POS, FurnitureEntity.class);
            h.assertValueEqual(restored.carriedStack().get(DataComponents.CONTAINER), contents,
                    "real placement restores all components " + kind);
            if (kind.tall()) h.assertValueEqual(h.getBlockState(POS.above()).getValue(MannequinBlock.HALF),
                    DoubleBlockHalf.UPPER, "upper half restored");
            // Cleans up: the block is broken and its drops are discarded, so the next pass starts
            // with an empty area.
            h.getLevel().destroyBlock(h.absolutePos(POS), true);
            h.findEntities(EntityTypes.ITEM, Vec3.atBottomCenterOf(POS), 1.8).forEach(e -> e.discard());
        }
        h.succeed();
    }

    /**
     * It checks that a full inventory rejects shift-moving the output without consuming anything.
     * It then checks that two result clicks stack two outputs and pay two of each input, and that
     * closing returns each remaining item exactly once.
     */
    public static void atelierClicks(GameTestHelper h) {
        h.setBlock(POS, Content.BENCH.get());
        ServerPlayer p = h.makeMockServerPlayerInLevel();
        p.snapTo(Vec3.atCenterOf(h.absolutePos(POS)));
        FinishingMenu menu = new FinishingMenu(1, p.getInventory(), h.absolutePos(POS));
        // The 36 main inventory slots are filled with full cobblestone stacks, leaving no room for
        // the output.
        for (int i = 0; i < 36; i++) p.getInventory().setItem(i, new ItemStack(Items.COBBLESTONE, 64));
        menu.slots.get(0).set(new ItemStack(Items.OAK_PLANKS, 3));
        menu.slots.get(1).set(new ItemStack(Items.HONEYCOMB, 3));
        // With oak planks as input, button 1 yields walnut_parquet, which is counted once the menu
        // closes.
        menu.clickMenuButton(p, 1);
        h.assertTrue(menu.quickMoveStack(p, 2).isEmpty(), "full inventory rejects output transfer");
        h.assertValueEqual(menu.slots.get(0).getItem().getCount(), 3, "failed transfer consumes no input");
        h.assertValueEqual(menu.slots.get(1).getItem().getCount(), 3, "failed transfer consumes no wax");

        menu.clicked(2, 0, ContainerInput.PICKUP, p);
        h.assertValueEqual(menu.getCarried().getCount(), 1, "normal click obtains one output");
        menu.clicked(2, 0, ContainerInput.PICKUP, p);
        h.assertValueEqual(menu.getCarried().getCount(), 2, "second native click stacks a second paid output");
        h.assertValueEqual(menu.slots.get(0).getItem().getCount(), 1, "two clicks consume two inputs");
        h.assertValueEqual(menu.slots.get(1).getItem().getCount(), 1, "two clicks consume two wax");

        // Cleared before closing so that the counts below reflect only what removed() hands back:
        // 3 − 2 planks, 3 − 2 wax, and the 2 outputs on the cursor.
        p.getInventory().clearContent();
        menu.removed(p);
        int wood = 0, wax = 0, finished = 0;
        for (int i = 0; i < 36; i++) {
            ItemStack item = p.getInventory().getItem(i);
            if (item.is(Items.OAK_PLANKS)) wood += item.getCount();
            if (item.is(Items.HONEYCOMB)) wax += item.getCount();
            if (item.is(Content.piece("walnut_parquet").asItem())) finished += item.getCount();
        }
        h.assertValueEqual(wood, 1, "closing returns unused material");
        h.assertValueEqual(wax, 1, "closing returns unused wax");
        h.assertValueEqual(finished, 2, "closing returns cursor output exactly once");
        h.succeed();
    }

    /**
     * Two menus share one collection chest entity. The first viewer takes the 47 diamonds, so the
     * same click by the second viewer finds slot 2 empty. The first viewer then drops the stack
     * into slot 4.
     */
    public static void sharedStorage(GameTestHelper h) {
        h.setBlock(POS, Content.piece("walnut_collection_chest"));
        FurnitureEntity entity = h.getBlockEntity(POS, FurnitureEntity.class);
        Player playerA = player(h), playerB = player(h);
        entity.setItem(0, new ItemStack(Items.NETHER_STAR));
        entity.setItem(2, new ItemStack(Items.DIAMOND, 47));
        FurnitureMenu first = new FurnitureMenu(1, playerA.getInventory(), entity, FurnitureKind.COLLECTION_CHEST);
        FurnitureMenu second = new FurnitureMenu(2, playerB.getInventory(), entity, FurnitureKind.COLLECTION_CHEST);
        first.clicked(2, 0, ContainerInput.PICKUP, playerA);
        second.clicked(2, 0, ContainerInput.PICKUP, playerB);
        h.assertValueEqual(first.getCarried().getCount(), 47, "first viewer receives original stack");
        h.assertTrue(second.getCarried().isEmpty(), "second viewer cannot take stale stack");
        first.clicked(4, 0, ContainerInput.PICKUP, playerA);
        // For shift-moving slot 2 to deliver all 47 diamonds, button 1 must bring the stack from
        // slot 4 back to slot 2.
        second.clickMenuButton(playerB, 1);
        second.quickMoveStack(playerB, 2);
        h.assertValueEqual(playerB.getInventory().countItem(Items.DIAMOND), 47,
                "sorting and shift transfer conserve shared stack");
        h.assertTrue(entity.getItem(0).is(Items.NETHER_STAR), "shared operations preserve exhibit");
        // Removing the block must invalidate both menus, not only one.
        h.setBlock(POS, Blocks.AIR);
        h.assertFalse(first.stillValid(playerA) || second.stillValid(playerB),
                "both viewers invalidate after removal");
        h.succeed();
    }

    /**
     * Clears the cursor after copying it, so the next take and a later menu close do not carry the
     * same stack again.
     */
    private static ItemStack take(AbstractContainerMenu menu, Player p, int slot) {
        menu.clicked(slot, 0, ContainerInput.PICKUP, p);
        ItemStack result = menu.getCarried().copy();
        menu.setCarried(ItemStack.EMPTY);
        return result;
    }

    /**
     * For each finish it opens four workstation menus through Workstations.create, each with its
     * own container id. The smithing menu must upgrade a named, damaged sword. The repair menu
     * must combine two damaged swords. The loom must apply one banner pattern, and the stonecutter
     * must pay out its displayed result. Every menu must consume its inputs.
     */
    public static void stationTransactions(GameTestHelper h) {
        Player p = player(h);
        for (String finish : Content.FINISHES) {
            Block smith = Content.piece(finish + "_smithing_bench");
            h.setBlock(POS, smith);
            AbstractContainerMenu menu = Workstations.create(FurnitureKind.SMITHING_BENCH, 1,
                    p.getInventory(), h.getLevel(), h.absolutePos(POS), smith);
            ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
            sword.setDamageValue(73);
            sword.set(DataComponents.CUSTOM_NAME, Component.literal("Test relic"));
            menu.slots.get(0).set(new ItemStack(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE));
            menu.slots.get(1).set(sword);
            menu.slots.get(2).set(new ItemStack(Items.NETHERITE_INGOT));
            // Slot 3 is the smithing result; the template, sword and ingot sit in slots 0 to 2.
            ItemStack upgraded = take(menu, p, 3);
            h.assertTrue(upgraded.is(Items.NETHERITE_SWORD), "smithing completes " + finish);
            h.assertValueEqual(upgraded.getHoverName().getString(), "Test relic", "smithing preserves name");
            for (int i = 0; i < 3; i++) h.assertTrue(menu.slots.get(i).getItem().isEmpty(), "smithing consumes ingredients");

            Block repair = Content.piece(finish + "_repair_bench");
            h.setBlock(POS, repair);
            menu = Workstations.create(FurnitureKind.REPAIR_BENCH, 2, p.getInventory(), h.getLevel(), h.absolutePos(POS), repair);
            ItemStack damaged = new ItemStack(Items.IRON_SWORD);
            damaged.setDamageValue(200);
            menu.slots.get(0).set(damaged);
            menu.slots.get(1).set(damaged.copy());
            // Two iron swords at damage 200 are combined at result slot 2, and the result must be
            // less damaged than either one.
            ItemStack fixed = take(menu, p, 2);
            h.assertTrue(fixed.is(Items.IRON_SWORD) && fixed.getDamageValue() < 200, "repair completes " + finish);
            h.assertTrue(menu.slots.get(0).getItem().isEmpty() && menu.slots.get(1).getItem().isEmpty(),
                    "repair consumes both originals");

            Block loomBlock = Content.piece(finish + "_loom_desk");
            h.setBlock(POS, loomBlock);
            LoomMenu loom = (LoomMenu) Workstations.create(FurnitureKind.LOOM_DESK, 3,
                    p.getInventory(), h.getLevel(), h.absolutePos(POS), loomBlock);
            loom.slots.get(0).set(new ItemStack(Items.BANNER.pick(DyeColor.WHITE)));
            loom.slots.get(1).set(new ItemStack(Items.DYE.pick(DyeColor.RED)));
            // Button 0 selects the first loom pattern; clickMenuButton returns false if nothing
            // was selected.
            h.assertTrue(loom.clickMenuButton(p, 0), "select native banner pattern");
            ItemStack banner = take(loom, p, 3);
            h.assertValueEqual(banner.get(DataComponents.BANNER_PATTERNS).layers().size(), 1,
                    "woven pattern applied");
            h.assertTrue(loom.slots.get(0).getItem().isEmpty() && loom.slots.get(1).getItem().isEmpty(),
                    "loom consumes banner and dye");

            Block mason = Content.piece(finish + "_mason_table");
            h.setBlock(POS, mason);
            StonecutterMenu cutter = (StonecutterMenu) Workstations.create(FurnitureKind.MASON_TABLE, 4,
                    p.getInventory(), h.getLevel(), h.absolutePos(POS), mason);
            cutter.slots.get(0).set(new ItemStack(Items.STONE, 2));
            h.assertTrue(cutter.clickMenuButton(p, 0), "select native stonecutting recipe");
            // The displayed result is copied before taking, because the take consumes input and
            // refreshes slot 1.
            ItemStack expected = cutter.slots.get(1).getItem().copy();
            h.assertTrue(!expected.isEmpty() && ItemStack.matches(take(cutter, p, 1), expected),
                    "cutting returns displayed result");
            h.assertValueEqual(cutter.slots.get(0).getItem().getCount(), 1, "stonecutting consumes one input");
        }
        h.succeed();
    }

    /**
     * A furnace stove at POS and a smoker stove three cells east each cook 2 items on 1 coal. At
     * tick 60 each block entity is saved, removed and reloaded from that saved data. The checks at
     * tick 245 expect progress to continue across the reload.
     */
    public static void stoveReload(GameTestHelper h) {
        for (int i = 0; i < 2; i++) {
            BlockPos pos = POS.east(i * 3);
            h.setBlock(pos, Content.piece(i == 0 ? "walnut_furnace_stove" : "walnut_smoker_stove"));
            StoveEntity be = h.getBlockEntity(pos, StoveEntity.class);
            be.setItem(0, new ItemStack(i == 0 ? Items.RAW_IRON : Items.BEEF, 2));
            be.setItem(1, new ItemStack(Items.COAL));
        }
        h.runAtTickTime(60L, () -> {
            for (int i = 0; i < 2; i++) {
                BlockPos pos = POS.east(i * 3);
                StoveEntity be = h.getBlockEntity(pos, StoveEntity.class);
                // Full metadata includes the entity type id that loadStatic needs to rebuild the
                // right class.
                CompoundTag nbt = be.saveWithFullMetadata(h.getLevel().registryAccess());
                // The old entity is removed first so that setBlockEntity installs the reloaded
                // instance.
                h.getLevel().removeBlockEntity(h.absolutePos(pos));
                BlockEntity restored = BlockEntity.loadStatic(h.absolutePos(pos), h.getBlockState(pos), nbt,
                        h.getLevel().registryAccess());
                h.assertTrue(restored instanceof StoveEntity, "custom stove restored after unload");
                h.getLevel().setBlockEntity(restored);
            }
        });
        h.runAtTickTime(245L, () -> {
            // With the standard 200 tick cook time, one iron finishes near tick 200. If progress
            // restarted at tick 60, it would finish near tick 260, after this check.
            h.assertValueEqual(h.getBlockEntity(POS, StoveEntity.class).getItem(2).getCount(),
                    1, "furnace resumes partial progress");
            // At the smoker's 100 ticks per item, two beef finish by about tick 200. A restart at
            // tick 60 would push the second one to about tick 260.
            h.assertValueEqual(h.getBlockEntity(POS.east(3), StoveEntity.class).getItem(2).getCount(),
                    2, "smoker resumes native speed");
            // The single coal must have been burned into fuel time, not restored into slot 1 by
            // the reload.
            for (int i = 0; i < 2; i++) h.assertTrue(h.getBlockEntity(POS.east(i * 3),
                    StoveEntity.class).getItem(1).isEmpty(), "reload does not create fuel");
            h.succeed();
        });
    }

    /**
     * Checks that each workstation's outline reaches at least full block height. It also checks
     * that a long table joined on its left side has no collision inside the box where an inner leg
     * would stand.
     */
    public static void collisionDetails(GameTestHelper h) {
        for (String finish : Content.FINISHES) {
            for (String family : new String[]{"smithing_bench", "repair_bench", "loom_desk", "mason_table"}) {
                BlockState state = Content.piece(finish + "_" + family).defaultBlockState();
                h.assertTrue(state.getShape(h.getLevel(), h.absolutePos(POS))
                        .max(Direction.Axis.Y) >= 1.0, "workstation tools are selectable " + family);
            }
            BlockState table = Content.piece(finish + "_long_table").defaultBlockState().setValue(FurnitureBlock.LEFT, true);
            // In block units the box spans x 0.8125 to 0.9375, y 0.1 to 0.4 and z 0.0625 to
            // 0.1875.
            VoxelShape innerLeg = Shapes.box(13.0 / 16.0, 0.1, 1.0 / 16.0, 15.0 / 16.0, 0.4, 3.0 / 16.0);
            h.assertFalse(Shapes.joinIsNotEmpty(table.getCollisionShape(h.getLevel(), h.absolutePos(POS)),
                    innerLeg, BooleanOp.AND), "joined table has no invisible inner leg");
        }
        h.succeed();
    }

    /**
     * Only static tests and helpers exist here, so instances are blocked.
     */
    private IntegrationTests() {}
}
