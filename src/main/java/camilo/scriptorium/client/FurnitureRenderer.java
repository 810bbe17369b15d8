/*
 * Draws furniture block entities in two passes: extractRenderState copies the entity's display
 * data into a reused State, and submit poses that State to emit a floating label, a map, an
 * armor-stand figure, or one item model per display slot. A weakly keyed Cache per entity holds
 * item and armor render states, the last display revision and game tick, and a throttled
 * book-visibility result, so unchanged displays are not resolved again every frame. Bookcase
 * contents are skipped when booksVisible finds every sample ray blocked. One shared ArmorStand
 * serves all armored entities, and clearLevelCache drops it along with the per-entity caches.
 */
package camilo.scriptorium.client;

import camilo.scriptorium.DisplayLayout;
import camilo.scriptorium.FurnitureBlock;
import camilo.scriptorium.FurnitureEntity;
import camilo.scriptorium.FurnitureKind;
import camilo.scriptorium.MannequinBlock;
import camilo.scriptorium.Scriptorium;
import camilo.scriptorium.SecretBookcaseBlock;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.entity.ArmorStandRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.state.ArmorStandRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.MapRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class FurnitureRenderer implements BlockEntityRenderer<FurnitureEntity, FurnitureRenderer.State> {
    private final ItemModelResolver resolver;
    private final EntityRenderDispatcher dispatcher;
    private ArmorStand mannequin;
    /**
     * Read once from a system property at class load; when true, extractRenderState counts shown
     * and hidden book displays into the static counters that takeVisibilityMetrics drains.
     */
    private static final boolean MEASURE = Boolean.getBoolean("scriptorium.stressTests");
    private static int visibleBooks, hiddenBooks;
    // Back panels of bookcases per facing (full height, low height), used as occluders for visibility rays.
    private static final VoxelShape[][] BACKS = new VoxelShape[2][4];
    /**
     * Weak keys let an entry go once its entity is no longer referenced elsewhere, so this map
     * does not keep removed block entities alive.
     */
    private final WeakHashMap<FurnitureEntity, Cache> cache = new WeakHashMap<>();

    static {
        // The first index selects full height (1.0) or low height (0.5625). The second is the
        // facing turn 0 to 3 that booksVisible maps from NORTH, EAST, SOUTH and WEST. Each box is
        // a 0.125-thick slab along one block edge.
        for (int low = 0; low < 2; low++) {
            double height = low == 0 ? 1.0 : 0.5625;
            BACKS[low][0] = Shapes.box(0, 0, 0.875, 1, height, 1);
            BACKS[low][1] = Shapes.box(0, 0, 0, 0.125, height, 1);
            BACKS[low][2] = Shapes.box(0, 0, 0, 1, height, 0.125);
            BACKS[low][3] = Shapes.box(0.875, 0, 0, 1, height, 1);
        }
    }

    /**
     * A revision and tick of -1 and a null visibilityCamera force the first extract to rebuild the
     * items and run the ray test. The items array is sized once from displaySlots.
     */
    private static final class Cache {
        int revision = -1;
        long tick = -1, visibilityTick = -1;
        Vec3 visibilityCamera;
        boolean visible = true;
        final ItemStackRenderState[] items;
        ArmorStandRenderState armor;

        Cache(int count) {
            items = new ItemStackRenderState[count];
            for (int i = 0; i < count; i++) items[i] = new ItemStackRenderState();
        }
    }

    public FurnitureRenderer(BlockEntityRendererProvider.Context context) {
        this.resolver = context.itemModelResolver();
        this.dispatcher = context.entityRenderer();
    }

    /**
     * The mannequin holds a level reference, so it is dropped together with the per-entity
     * entries.
     */
    void clearLevelCache() { cache.clear(); mannequin = null; }
    boolean hasLevelCache() { return !cache.isEmpty() || mannequin != null; }

    public static final class State extends BlockEntityRenderState {
        FurnitureKind kind;
        Direction facing;
        ItemStackRenderState[] items;
        ArmorStandRenderer armorRenderer;
        ArmorStandRenderState armor;
        boolean displayVisible;
        MapRenderState map;
        Component label;
        /**
         * -1 means no slot is highlighted, and submit compares it against each slot index.
         */
        int selected = -1;
    }

    @Override
    public State createRenderState() { return new State(); }

    /**
     * Distance in blocks beyond which the renderer is not used.
     */
    public int getViewDistance() { return 32; }

    @Override
    public void extractRenderState(FurnitureEntity entity, State state, float delta, Vec3 camera, ModelFeatureRenderer.CrumblingOverlay overlay) {
        BlockEntityRenderer.super.extractRenderState(entity, state, delta, camera, overlay);
        state.kind = entity.kind();
        state.facing = DisplayLayout.facing(entity.getBlockState());
        // State objects are reused between frames, so per-frame fields are reset before being
        // filled again.
        state.map = null;
        state.label = null;
        state.selected = -1;
        Minecraft minecraft = Minecraft.getInstance();
        // A slot is highlighted only when a player exists, no screen is open, the HUD is shown and
        // the crosshair rests on a block.
        if (minecraft.player != null && minecraft.gui.screen() == null && !minecraft.gui.hud.isHidden()
                && minecraft.hitResult instanceof BlockHitResult hit) {
            BlockPos pos = hit.getBlockPos();
            BlockState hitState = minecraft.level.getBlockState(pos);
            // The upper half of a mannequin maps to the lower position, where its block entity
            // lives.
            if (hitState.hasProperty(MannequinBlock.HALF) && hitState.getValue(MannequinBlock.HALF) == DoubleBlockHalf.UPPER) {
                pos = pos.below();
            }
            if (pos.equals(entity.getBlockPos())) {
                // On a secret bookcase, looking at the handle with an empty main hand while not
                // sneaking suppresses the highlight; in every other case DisplayLayout.selected
                // picks the slot from the hit point.
                if (state.kind != FurnitureKind.SECRET_BOOKCASE || !minecraft.player.getMainHandItem().isEmpty()
                        || minecraft.player.isShiftKeyDown()
                        || !SecretBookcaseBlock.isHandle(entity.getBlockState(), pos, hit.getLocation())) {
                    state.selected = DisplayLayout.selected(
                            state.kind, entity.getBlockState(), pos, hit.getLocation());
                }
            }
        }
        // 64 is 8 blocks squared. The entity's own custom name wins; single-slot kinds fall back
        // to a renamed item's name.
        if (camera.distanceToSqr(Vec3.atCenterOf(entity.getBlockPos())) < 64.0) {
            if (entity.getCustomName() != null) {
                state.label = entity.getCustomName();
            } else if (state.kind.displaySlots == 1 && entity.getItem(0).has(DataComponents.CUSTOM_NAME)) {
                state.label = entity.getItem(0).getHoverName();
            }
        }
        // The map state is built only when the stored item has a map id and its saved data is
        // available. Otherwise map stays null and submit falls through to normal item drawing.
        if (state.kind == FurnitureKind.MAP_FRAME) {
            ItemStack stored = entity.getItem(0);
            MapId id = stored.get(DataComponents.MAP_ID);
            MapItemSavedData data = MapItem.getSavedData(stored, entity.getLevel());
            if (id != null && data != null) {
                state.map = new MapRenderState();
                Minecraft.getInstance().getMapRenderer().extractRenderState(id, data, state.map);
            }
        }
        Cache entry = cache.computeIfAbsent(entity, k -> new Cache(k.kind().displaySlots));
        boolean flat = state.kind == FurnitureKind.BOOKCASE || state.kind == FurnitureKind.LOW_BOOKCASE;
        // The ray test is rerun only after 4 game ticks or after the camera moves more than 0.2
        // blocks (0.04 squared). A 0.1-block step gives 0.01, so the cached answer is reused until
        // the tick limit.
        if (flat && (entry.visibilityCamera == null || entity.getLevel().getGameTime() - entry.visibilityTick >= 4
                || entry.visibilityCamera.distanceToSqr(camera) > 0.04)) {
            entry.visible = booksVisible(entity, camera);
            entry.visibilityCamera = camera;
            entry.visibilityTick = entity.getLevel().getGameTime();
        }
        state.displayVisible = !flat || entry.visible;
        if (MEASURE && state.kind.books()) {
            if (state.displayVisible) visibleBooks++;
            else hiddenBooks++;
        }
        // Hidden displays skip all item and armor work and keep their stale cache.
        if (!state.displayVisible) return;
        // changed means the entity's contents changed since the last rebuild; animated means a new
        // game tick has begun since then.
        boolean changed = entry.revision != entity.displayRevision();
        boolean animated = entry.tick != entity.getLevel().getGameTime();
        if (state.kind.armored()) {
            // The figure is rebuilt only when it is missing or belongs to another level. yRotO
            // matches yRot, so the interpolated yaw stays 180.
            if (mannequin == null || mannequin.level() != entity.getLevel()) {
                mannequin = new ArmorStand(entity.getLevel(), 0, 0, 0);
                mannequin.setId(-1);
                mannequin.setShowArms(true);
                mannequin.setNoBasePlate(true);
                mannequin.setYRot(180);
                mannequin.yRotO = 180;
            }
            mannequin.setPos(Vec3.atBottomCenterOf(entity.getBlockPos()));
            // The first four slots are copied into the stand's armor slots in ARMOR_SLOTS order.
            for (int i = 0; i < 4; i++) mannequin.setItemSlot(FurnitureEntity.ARMOR_SLOTS[i], entity.getItem(i).copy());
            state.armorRenderer = (ArmorStandRenderer) dispatcher.getRenderer(mannequin);
            if (entry.armor == null) entry.armor = state.armorRenderer.createRenderState();
            state.armor = entry.armor;
            // The armor state is re-extracted only when the contents change, but the light
            // coordinates are applied every frame because lighting changes on its own. The tick is
            // not recorded on this path.
            if (changed) state.armorRenderer.extractRenderState(mannequin, state.armor, delta);
            state.armor.lightCoords = state.lightCoords;
            state.armor.wiggle = 20;
            entry.revision = entity.displayRevision();
            return;
        }
        state.items = entry.items;
        // Book displays rebuild only when the contents change. Other kinds also rebuild once per
        // game tick.
        if (!changed && (state.kind.books() || !animated)) return;
        for (int i = 0; i < state.items.length; i++) {
            state.items[i].clear();
            // Slots past displaySlots stay cleared, so submit sees them as empty.
            if (i >= state.kind.displaySlots) continue;
            ItemStack stack = entity.getItem(i).copy();
            if (state.kind.books() && !stack.isEmpty()) {
                // Enchanted books use variant 5. Plain books spread over 0 to 4 by position plus
                // slot: a position int of 12 in slot 3 gives floorMod(15, 5) = 0, so
                // display_book_0. Other items take 6 or 7 from the name hash. floorMod keeps
                // negative sums in range.
                int variant = stack.is(Items.ENCHANTED_BOOK) ? 5
                        : stack.is(Items.BOOK) ? Math.floorMod(((int) entity.getBlockPos().asLong()) + i, 5)
                        : 6 + Math.floorMod(stack.getHoverName().getString().hashCode() + i, 2);
                stack.set(DataComponents.ITEM_MODEL, Scriptorium.id("display_book_" + variant));
            }
            if (state.kind == FurnitureKind.POTION_SHELF && stack.has(DataComponents.POTION_CONTENTS)) {
                stack.set(DataComponents.ITEM_MODEL, Scriptorium.id("display_bottle"));
            }
            // The seed mixes the block position with the slot index, so neighbouring slots differ.
            resolver.updateForTopItem(state.items[i], stack, ItemDisplayContext.FIXED,
                    entity.getLevel(), null, (int) entity.getBlockPos().asLong() + i);
        }
        entry.revision = entity.displayRevision();
        entry.tick = entity.getLevel().getGameTime();
    }

    @Override
    public void submit(State state, PoseStack poses, SubmitNodeCollector nodes, CameraRenderState camera) {
        if (!state.displayVisible) return;
        if (state.label != null) {
            var font = Minecraft.getInstance().font;
            // Labels are cut to 120 font pixels. They are raised 2.15 blocks for tall kinds and
            // 1.2 otherwise, turned to face the camera, and flipped by the negative y scale so the
            // text reads upright.
            String text = font.plainSubstrByWidth(state.label.getString(), 120);
            poses.pushPose();
            poses.translate(0.5, state.kind.tall() ? 2.15 : 1.2, 0.5);
            poses.rotate(camera.orientation);
            poses.scale(0.009f, -0.009f, 0.009f);
            // Offsetting by half the text width centres the label on the block.
            nodes.submitText(poses, -font.width(text) / 2f, 0, Component.literal(text).getVisualOrderText(),
                    false, Font.DisplayMode.NORMAL, state.lightCoords, 0xFFF0E6CC, 0xAA1A2022, 0);
            poses.popPose();
        }
        if (state.map != null) {
            poses.pushPose();
            poses.translate(0.5, 0.5, 0.5);
            // Turns to the block's facing, then moves 0.30 toward the front face. Scaling by
            // 0.0066 makes the 128-pixel map about 0.84 blocks wide, and the -64 shift centres it.
            poses.rotateDegrees(Axis.YP, 180 - state.facing.toYRot());
            poses.translate(0, 0, 0.30);
            poses.rotateDegrees(Axis.ZP, 180);
            poses.scale(0.0066f, 0.0066f, 0.0066f);
            poses.translate(-64, -64, 0);
            Minecraft.getInstance().getMapRenderer().render(state.map, poses, nodes, true, state.lightCoords);
            poses.popPose();
            // Map frames draw nothing beyond the map.
            return;
        }
        if (state.kind.armored()) {
            poses.pushPose();
            // The figure is raised 0.125 blocks and shrunk to 0.92 so it fits inside the block
            // pair.
            poses.translate(0.5f, 0.125f, 0.5f);
            poses.rotateDegrees(Axis.YP, 180 - state.facing.toYRot());
            poses.scale(0.92f, 0.92f, 0.92f);
            state.armorRenderer.submit(state.armor, poses, nodes, camera);
            poses.popPose();
            return;
        }
        for (int i = 0; i < state.kind.displaySlots; i++) {
            if (state.items[i].isEmpty()) continue;
            poses.pushPose();
            poses.translate(0.5f, 0, 0.5f);
            // Each slot is first turned to the block's facing, then placed by its DisplayLayout
            // offsets, rotations and scale.
            poses.rotateDegrees(Axis.YP, 180 - state.facing.toYRot());
            DisplayLayout.Piece layout = DisplayLayout.piece(state.kind, i);
            float scale = layout.scale();
            poses.translate(layout.x(), layout.y(), layout.z());
            poses.rotateDegrees(Axis.XP, layout.rx());
            poses.rotateDegrees(Axis.YP, layout.ry());
            poses.rotateDegrees(Axis.ZP, layout.rz());
            poses.scale(scale, scale, scale);
            // Only the selected slot gets a tint colour; 0 leaves the others untinted.
            state.items[i].submit(poses, nodes, state.lightCoords, OverlayTexture.NO_OVERLAY, i == state.selected ? 0xFFE1C47B : 0);
            poses.popPose();
        }
    }

    // Casts rays from the camera to points on the bookcase front; other bookcases only block with their back panel.
    static boolean booksVisible(FurnitureEntity entity, Vec3 camera) {
        Direction facing = entity.getBlockState().getValue(FurnitureBlock.FACING);
        Direction side = facing.getClockWise();
        // The sample point starts 0.35 blocks from the block centre toward the front. Nine rays
        // combine three heights (middle, top, near floor) with three sideways offsets (centre,
        // ±0.45).
        Vec3 front = Vec3.atBottomCenterOf(entity.getBlockPos())
                .add(facing.getStepX() * 0.35, 0, facing.getStepZ() * 0.35);
        double height = entity.kind() == FurnitureKind.LOW_BOOKCASE ? 0.41 : 0.85;
        for (double y : new double[] {height / 2, height, 0.05}) {
            for (double x : new double[] {0, -0.45, 0.45}) {
                Vec3 target = front.add(side.getStepX() * x, y, side.getStepZ() * x);
                BlockHitResult hit = entity.getLevel().clip(new ClipContext(
                        camera, target, ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, CollisionContext.empty()) {
                    @Override public VoxelShape getBlockShape(BlockState state, BlockGetter level,
                            BlockPos pos) {
                        // Other bookcases block only with their back slab, so rays pass over their
                        // shelves. Other blocks use their occlusion shape only if they can
                        // occlude; non-occluding blocks let rays through.
                        if (state.getBlock() instanceof FurnitureBlock block
                                && (block.kind == FurnitureKind.BOOKCASE || block.kind == FurnitureKind.LOW_BOOKCASE)) {
                            int turn = switch (state.getValue(FurnitureBlock.FACING)) {
                                case EAST -> 1;
                                case SOUTH -> 2;
                                case WEST -> 3;
                                default -> 0;
                            };
                            return BACKS[block.kind == FurnitureKind.LOW_BOOKCASE ? 1 : 0][turn];
                        }
                        return state.canOcclude() ? state.getOcclusionShape() : Shapes.empty();
                    }
                });
                // The first ray that reaches open air or this block's own position proves
                // visibility. False is returned only when all nine are blocked.
                if (hit.getType() == HitResult.Type.MISS || hit.getBlockPos().equals(entity.getBlockPos())) return true;
            }
        }
        return false;
    }

    /**
     * Returns the shown and hidden counts gathered since the last call, then resets both to zero.
     */
    static int[] takeVisibilityMetrics() {
        int[] result = {visibleBooks, hiddenBooks};
        visibleBooks = 0;
        hiddenBooks = 0;
        return result;
    }

    @Override
    public AABB getRenderBoundingBox(FurnitureEntity entity) {
        // The box is extended upward by 1.3 blocks for tall kinds and 0.4 otherwise, then padded
        // by 0.1, so figures and labels above the block stay inside the culling box.
        return new AABB(entity.getBlockPos()).expandTowards(0, entity.kind().tall() ? 1.3 : 0.4, 0).inflate(0.1);
    }
}
