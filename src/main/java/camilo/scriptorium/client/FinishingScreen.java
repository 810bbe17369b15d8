/*
 * Screen for the finishing menu. Its buttons send menu button clicks through the game mode: finish
 * buttons use the finish index, pattern buttons use 100 plus their index, and batch uses 200.
 * Highlight state, pattern visibility and tooltips are read from the menu on each frame or tick,
 * so the screen holds no copy of the selection. The catalog button opens CatalogScreen and sets a
 * flag that stops removed from closing the menu. extractBackground draws the panel, slots, labels
 * and a rotatable preview of the item in slot 2.
 */
package camilo.scriptorium.client;

import camilo.scriptorium.Content;
import camilo.scriptorium.FinishingMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public final class FinishingScreen extends AbstractContainerScreen<FinishingMenu> {
	/**
	 * Fixed pool of seven pattern buttons; containerTick hides any past the menu's current pattern
	 * count.
	 */
	private final Button[] patterns = new Button[7];
	/**
	 * Reset in init, so once this screen is shown again after the catalog, closing it closes the
	 * menu normally.
	 */
	private boolean browsing;
	/**
	 * Preview yaw in degrees, changed by 45 per arrow click.
	 */
	private float previewAngle = 145F;
	private Button batch;

	public FinishingScreen(FinishingMenu menu, Inventory inv, Component title) {
		// Panel size is 360 by 240 pixels.
		super(menu, inv, title, 360, 240);
		inventoryLabelX = 42;
		inventoryLabelY = 146;
	}

	@Override
	protected void init() {
		super.init();
		browsing = false;
		for (var i = 0; i < Content.FINISHES.length; ++i) {
			var finish = i;
			// Three buttons per row, 78 pixels apart, with rows 19 pixels apart; finish 4 sits in
			// column 1, row 1, at offsets 86 and 125.
			var b = addRenderableWidget(Button.builder(Component.translatable("finish.scriptorium." + Content.FINISHES[i]), button -> minecraft.gameMode.handleInventoryButtonClick(menu.containerId, finish)).bounds(leftPos + 8 + i % 3 * 78, topPos + 106 + i / 3 * 19, 74, 17).build());
			// Drawn highlighted while the menu's current finish is this button's index.
			b.setOverrideRenderHighlightedSprite(() -> menu.finish() == finish);
		}
		for (var i = 0; i < patterns.length; ++i) {
			var index = i;
			// Pattern buttons are offset by 100 in the menu's button ids
			patterns[i] = addRenderableWidget(new Button(leftPos + 8 + i * 33, topPos + 76, 30, 24, Component.empty(), button -> minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 100 + index), narration -> narration.get()) {
				@Override
				protected void extractContents(GuiGraphicsExtractor g, int mx, int my, float partial) {
					extractDefaultSprite(g);
					var options = menu.patterns();
					// Draws an icon only for indexes the current finish offers, using the piece
					// named by finish and pattern.
					if (index < options.length) g.item(new ItemStack(Content.piece(Content.FINISHES[menu.finish()] + "_" + options[index])), getX() + 7, getY() + 4);
				}
			});
			patterns[i].setOverrideRenderHighlightedSprite(() -> menu.pattern() == index);
		}
		addRenderableWidget(Button.builder(Component.translatable("gui.scriptorium.catalog"), button -> openCatalog()).bounds(leftPos + 163, topPos + 18, 74, 14).build());
		// The angle is never wrapped; one left click turns 145 into 100.
		addRenderableWidget(Button.builder(Component.literal("<"), button -> previewAngle -= 45F).bounds(leftPos + 253, topPos + 135, 28, 16).build());
		addRenderableWidget(Button.builder(Component.literal(">"), button -> previewAngle += 45F).bounds(leftPos + 317, topPos + 135, 28, 16).build());
		batch = addRenderableWidget(Button.builder(Component.translatable("gui.scriptorium.batch"), button -> minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 200)).bounds(leftPos + 250, topPos + 192, 102, 18).build());
		batch.setTooltip(Tooltip.create(Component.translatable("gui.scriptorium.batch_help")));
	}

	public void openCatalog() {
		browsing = true;
		minecraft.gui.setScreen(new CatalogScreen(this));
	}

	// Keeps the menu open while the catalog screen is shown on top
	@Override
	public void removed() {
		if (!browsing) super.removed();
	}

	@Override
	protected void containerTick() {
		super.containerTick();
		var options = menu.patterns();
		// Batch is enabled or disabled each tick from the menu's current state.
		batch.active = menu.batchAllowed();
		for (var i = 0; i < patterns.length; ++i) {
			patterns[i].visible = i < options.length;
			// Tooltips are rebuilt each tick because the finish, and with it the piece names, can
			// change.
			if (i < options.length) patterns[i].setTooltip(Tooltip.create(Component.translatable(Content.piece(Content.FINISHES[menu.finish()] + "_" + options[i]).getDescriptionId())));
		}
	}

	@Override
	public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partial) {
		super.extractBackground(g, mouseX, mouseY, partial);
		FurnitureScreen.drawPanel(g, leftPos, topPos, imageWidth, imageHeight);
		g.text(font, Component.translatable("gui.scriptorium.wax"), leftPos + 8, topPos + 22, 0xFF715E45, false);
		g.text(font, ">", leftPos + 128, topPos + 42, 0xFF715E45, false);
		g.text(font, Component.translatable("gui.scriptorium.pattern"), leftPos + 8, topPos + 63, 0xFF715E45, false);
		for (var slot : menu.slots) FurnitureScreen.drawSlot(g, leftPos + slot.x - 1, topPos + slot.y - 1);
		g.fill(leftPos + 245, topPos + 18, leftPos + 355, topPos + 132, 0xFF263532);
		// Previews whatever item is currently in menu slot 2.
		ModelPreview.draw(g, menu.slots.get(2).getItem(), leftPos + 247, topPos + 24, 106, 104, previewAngle);
		var cost = font.split(Component.translatable("gui.scriptorium.unit_cost"), 102);
		for (var i = 0; i < cost.size(); ++i) g.text(font, cost.get(i), leftPos + 250, topPos + 161 + i * 9, 0xFF715E45, false);
	}
}
