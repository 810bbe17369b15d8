/*
 * Client-only wiring for the mod. The constructor registers mod-bus listeners for renderers, menu
 * screens and picture-in-picture model previews. The annotated static handlers run on the game
 * bus: one draws a crosshair panel for furniture slots, one extends item tooltips, and one clears
 * the furniture renderer's level cache on unload. The renderer instance is caught in a static
 * field when its factory runs, so the unload handler and hasFurnitureCache act only after that
 * factory has been called.
 */
package camilo.scriptorium.client;

import camilo.scriptorium.Content;
import camilo.scriptorium.DisplayLayout;
import camilo.scriptorium.FurnitureBlock;
import camilo.scriptorium.FurnitureEntity;
import camilo.scriptorium.MannequinBlock;
import camilo.scriptorium.SecretBookcaseBlock;

import java.util.ArrayList;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.LecternRenderer;
import net.minecraft.client.renderer.blockentity.state.LecternRenderState;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.entity.BlockEntityTypes;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterPictureInPictureRenderersEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.level.LevelEvent;

@Mod(value = "scriptorium", dist = Dist.CLIENT)
@EventBusSubscriber(modid = "scriptorium", value = Dist.CLIENT)
public final class ClientContent {
	/**
	 * Assigned inside the block entity renderer factory in renderers, and null until that factory
	 * runs.
	 */
	private static FurnitureRenderer furnitureRenderer;

	public ClientContent(IEventBus bus) {
		bus.addListener(ClientContent::renderers);
		bus.addListener(ClientContent::screens);
		bus.addListener(ClientContent::previews);
	}

	private static void previews(RegisterPictureInPictureRenderersEvent event) {
		event.register(ModelPreview.State.class, ModelPreview::new);
	}

	@SubscribeEvent
	public static void displayInfo(RenderGuiEvent.Post event) {
		var mc = Minecraft.getInstance();
		// The panel is drawn only in-world, with the HUD shown, no screen open and the crosshair
		// on a block.
		if (mc.player == null || mc.level == null || mc.gui.screen() != null || mc.gui.hud.isHidden() || !(mc.hitResult instanceof BlockHitResult hit)) return;
		var pos = hit.getBlockPos();
		var state = mc.level.getBlockState(pos);
		// Furniture kinds with zero slots have nothing to select, so they get no panel.
		if (!(state.getBlock() instanceof FurnitureBlock block) || block.kind.slots == 0) return;
		// The upper half of a two-block piece shares the block entity of the lower half
		if (state.hasProperty(MannequinBlock.HALF) && state.getValue(MannequinBlock.HALF) == DoubleBlockHalf.UPPER) pos = pos.below();
		// Reads the state again at the possibly moved position, so the slot lookup and handle
		// check use the lower half's properties.
		state = mc.level.getBlockState(pos);
		if (!(mc.level.getBlockEntity(pos) instanceof FurnitureEntity entity)) return;
		var index = DisplayLayout.selected(block.kind, state, pos, hit.getLocation());
		// A negative index means the hit point falls on no slot.
		if (index < 0) return;
		var item = entity.getItem(index);
		var g = event.getGuiGraphics();
		// Anchors the panel 12 pixels right of and below the screen centre, beside the crosshair.
		var x = g.guiWidth() / 2 + 12;
		var y = g.guiHeight() / 2 + 12;
		var lines = new ArrayList<Component>();
		// The passage hint replaces slot info only with an empty main hand, without sneaking, and
		// when aiming at the handle area.
		var handle = block instanceof SecretBookcaseBlock && mc.player.getMainHandItem().isEmpty() && !mc.player.isShiftKeyDown() && SecretBookcaseBlock.isHandle(state, pos, hit.getLocation());
		if (handle) lines.add(Component.translatable(state.getValue(SecretBookcaseBlock.OPEN) ? "gui.scriptorium.close_passage" : "gui.scriptorium.open_passage"));
		else {
			// Shown one-based, so slot index 0 reads as 1.
			lines.add(Component.translatable("gui.scriptorium.selected", index + 1));
			if (item.isEmpty()) lines.add(Component.translatable("gui.scriptorium.empty_slot"));
			else lines.addAll(item.getTooltipLines(Item.TooltipContext.of(mc.level), mc.player, TooltipFlag.NORMAL));
		}
		// Caps the panel at six 10-pixel lines; a nine-line tooltip still gives a box 6*10+6 = 66
		// pixels tall.
		var count = Math.min(lines.size(), 6);
		// Keeps an 8-pixel margin from the right edge; with guiWidth 320, x is 172 and width is
		// min(180, 140) = 140.
		var width = Math.min(180, g.guiWidth() - x - 8);
		g.fill(x - 3, y - 3, x + width + 3, y + count * 10 + 3, 0xD91A2022);
		// Each line is cut to the panel width; the first line is drawn in the heading colour and
		// the rest in the body colour.
		for (var i = 0; i < count; ++i) g.text(mc.font, mc.font.plainSubstrByWidth(lines.get(i).getString(), width), x, y + i * 10, i == 0 ? 0xFFE1C47B : 0xFFF0E6CC, false);
	}

	private static void renderers(EntityRenderersEvent.RegisterRenderers e) {
		// Keeps the created instance so levelUnloaded and hasFurnitureCache can reach it.
		e.registerBlockEntityRenderer(Content.FURNITURE.get(), context -> furnitureRenderer = new FurnitureRenderer(context));
		// Seat entities are drawn with no visuals.
		e.registerEntityRenderer(Content.SEAT.get(), NoopRenderer::new);
		// Lecterns from this mod never show the vanilla book model
		e.registerBlockEntityRenderer(BlockEntityTypes.LECTERN, c -> new LecternRenderer(c) {
			@Override
			public void extractRenderState(LecternBlockEntity entity, LecternRenderState state, float partial, Vec3 camera, ModelFeatureRenderer.CrumblingOverlay overlay) {
				super.extractRenderState(entity, state, partial, camera, overlay);
				// Vanilla lecterns keep their book because only blocks registered under the
				// scriptorium namespace clear hasBook.
				if (BuiltInRegistries.BLOCK.getKey(entity.getBlockState().getBlock()).getNamespace().equals("scriptorium")) state.hasBook = false;
			}
		});
	}

	private static void screens(RegisterMenuScreensEvent e) {
		e.register(Content.STORAGE.get(), (menu, inv, title) -> new FurnitureScreen(menu, inv, title));
		e.register(Content.FINISHING.get(), (menu, inv, title) -> new FinishingScreen(menu, inv, title));
	}

	@SubscribeEvent
	public static void itemTooltip(ItemTooltipEvent event) {
		var family = Content.family(event.getItemStack());
		var atelier = event.getItemStack().is(Content.BENCH.asItem());
		// Only items with a family, or the bench item, get extra tooltip lines.
		if (family.isEmpty() && !atelier) return;
		var lines = event.getToolTip();
		var key = "use.scriptorium." + family;
		// Uses the wax line whenever the language has no entry for the family key, which also
		// covers the bench.
		lines.add(Component.translatable(Language.getInstance().has(key) ? key : "gui.scriptorium.wax").withStyle(ChatFormatting.GRAY));
		// The insert, retrieve and open hints are added only for furniture block items that have
		// slots.
		if (event.getItemStack().getItem() instanceof BlockItem item && item.getBlock() instanceof FurnitureBlock furniture && furniture.kind.slots > 0) {
			for (var action : new String[] { "insert", "retrieve", "open" }) lines.add(Component.translatable("tooltip.scriptorium." + action).withStyle(ChatFormatting.DARK_GRAY));
		}
	}

	@SubscribeEvent
	public static void levelUnloaded(LevelEvent.Unload event) {
		// Ignores server-side levels; if the renderer was never built, there is no cache to clear.
		if (event.getLevel().isClientSide() && furnitureRenderer != null) furnitureRenderer.clearLevelCache();
	}

	/**
	 * False until the renderer exists and holds a level cache.
	 */
	static boolean hasFurnitureCache() {
		return furnitureRenderer != null && furnitureRenderer.hasLevelCache();
	}
}
