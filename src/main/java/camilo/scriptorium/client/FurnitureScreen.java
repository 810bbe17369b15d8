/*
 * Container screen for furniture menus: it draws a custom panel with slot frames and a search
 * column, and adds sort or equip buttons that send inventory button clicks 0, 1 or 2 to the menu.
 * The query lives in a screen field, so it survives init running again and rebuilding the search
 * box. Each background pass highlights furniture slots whose tooltip text contains the query and
 * shows the match count.
 */
package camilo.scriptorium.client;

import camilo.scriptorium.FurnitureKind;
import camilo.scriptorium.FurnitureMenu;

import java.util.Locale;
import java.util.stream.Collectors;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.lwjgl.glfw.GLFW;

public final class FurnitureScreen extends AbstractContainerScreen<FurnitureMenu> {
    private EditBox search;
    private String query = "";

    public FurnitureScreen(FurnitureMenu menu, Inventory inventory, Component title) {
        // Width is fixed at 306. Height is where FurnitureMenu places the player inventory plus 82
        // for that inventory, and the inventory label sits 12 pixels above it.
        super(menu, inventory, title, 306, FurnitureMenu.inventoryY(menu.kind) + 82);
        inventoryLabelY = FurnitureMenu.inventoryY(menu.kind) - 12;
    }

    @Override
    protected void init() {
        super.init();
        search = addRenderableWidget(new EditBox(font, leftPos + 184, topPos + 33, 112, 18,
                Component.translatable("gui.scriptorium.search")));
        search.setHint(Component.translatable("gui.scriptorium.search"));
        // init runs again on resize and creates a new box, so the saved query is restored into it.
        search.setValue(query);
        search.setResponder(value -> query = value);
        // Armored kinds get a single equip button sending id 2. Other kinds get a sort button with
        // id 0 for the display rows, and storage kinds also get id 1 above the hidden section.
        if (menu.kind.armored()) {
            addRenderableWidget(Button.builder(Component.translatable(
                            menu.kind == FurnitureKind.GEAR_CABINET ? "gui.scriptorium.equip_kit" : "gui.scriptorium.equip"),
                    button -> minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 2))
                    .bounds(leftPos + 8, topPos + FurnitureMenu.inventoryY(menu.kind) - 28, 160, 14).build());
        } else {
            sort(0, 20);
            if (menu.kind.storage()) sort(1, FurnitureMenu.hiddenY(menu.kind) - 12);
        }
    }

    private void sort(int button, int y) {
        addRenderableWidget(Button.builder(Component.translatable("gui.scriptorium.sort"),
                clicked -> minecraft.gameMode.handleInventoryButtonClick(menu.containerId, button))
                .bounds(leftPos + 120, topPos + y - 2, 48, 12).build());
    }

    /**
     * Setting the box value fires the responder, so query is updated as well.
     */
    public void search(String value) { search.setValue(value); }

    /**
     * Tooltip lines are joined with spaces and lowercased with Locale.ROOT, then searched for the
     * stripped, lowercased query. Empty stacks never match. A blank query would match everything,
     * so the caller checks isBlank first.
     */
    public boolean matches(ItemStack stack) {
        if (stack.isEmpty()) return false;
        String text = stack.getTooltipLines(Item.TooltipContext.of(minecraft.level), minecraft.player, TooltipFlag.NORMAL)
                .stream().map(Component::getString).collect(Collectors.joining(" ")).toLowerCase(Locale.ROOT);
        return text.contains(query.strip().toLowerCase(Locale.ROOT));
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // While the box is focused, every key except Escape goes to it and is consumed, so typing
        // the inventory key does not close the screen.
        if (search.isFocused() && event.key() != GLFW.GLFW_KEY_ESCAPE) {
            search.keyPressed(event);
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractBackground(graphics, mouseX, mouseY, delta);
        drawPanel(graphics, leftPos, topPos, imageWidth, imageHeight);
        graphics.text(font, Component.translatable("gui.scriptorium.display"), leftPos + 8,
                topPos + 20, 0xFF715E45, false);
        if (menu.kind.storage()) {
            graphics.text(font, Component.translatable(menu.kind == FurnitureKind.GEAR_CABINET
                            ? "gui.scriptorium.kit" : "gui.scriptorium.storage"),
                    leftPos + 8, topPos + FurnitureMenu.hiddenY(menu.kind) - 12, 0xFF715E45, false);
        }
        if (menu.kind == FurnitureKind.GEAR_CABINET) {
            graphics.text(font, Component.translatable("gui.scriptorium.offhand"), leftPos + 30,
                    topPos + FurnitureMenu.hiddenY(menu.kind) + 22, 0xFF715E45, false);
        }
        int found = 0;
        // Display slots get a gold frame. Only the furniture's own slots (index below kind.slots)
        // are searched, not the player inventory. A match draws a green frame under the slot
        // sprite and a pale fill over it.
        for (Slot slot : menu.slots) {
            if (slot.index < menu.kind.displaySlots) {
                graphics.fill(leftPos + slot.x - 2, topPos + slot.y - 2, leftPos + slot.x + 18, topPos + slot.y + 18, 0xFFB78D48);
            }
            boolean match = slot.index < menu.kind.slots && !query.isBlank() && matches(slot.getItem());
            if (match) {
                found++;
                graphics.fill(leftPos + slot.x - 2, topPos + slot.y - 2, leftPos + slot.x + 18, topPos + slot.y + 18, 0xFF307C65);
            }
            drawSlot(graphics, leftPos + slot.x - 1, topPos + slot.y - 1);
            if (match) graphics.fill(leftPos + slot.x, topPos + slot.y, leftPos + slot.x + 16, topPos + slot.y + 16, 0xFFB8D2AD);
        }
        graphics.text(font, Component.translatable("gui.scriptorium.search"), leftPos + 184, topPos + 20, 0xFF715E45, false);
        // The help text is wrapped to the 112-pixel search column, with 9 pixels per line.
        var help = font.split(Component.translatable("gui.scriptorium.search_help"), 112);
        for (int i = 0; i < help.size(); i++) {
            graphics.text(font, help.get(i), leftPos + 184, topPos + 61 + i * 9, 0xFF715E45, false);
        }
        if (!query.isBlank()) {
            graphics.text(font, Component.translatable("gui.scriptorium.matches", found),
                    leftPos + 184, topPos + 112, 0xFF307C65, false);
        }
    }

    /**
     * Draws the 18×18 vanilla slot sprite. Callers pass the slot position minus 1 so the 16-pixel
     * item sits inside its border.
     */
    static void drawSlot(GuiGraphicsExtractor graphics, int x, int y) {
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED,
                Identifier.withDefaultNamespace("container/slot"), x, y, 18, 18);
    }

    /**
     * Nested fills give a 2-pixel dark border, a 2-pixel mid band, a light body and a header strip
     * ending at y+16. Four 4×4 studs are then placed inside the dark border at the corners.
     */
    static void drawPanel(GuiGraphicsExtractor graphics, int x, int y, int width, int height) {
        graphics.fill(x, y, x + width, y + height, 0xFF2B2421);
        graphics.fill(x + 2, y + 2, x + width - 2, y + height - 2, 0xFFB29660);
        graphics.fill(x + 4, y + 4, x + width - 4, y + height - 4, 0xFFE5D9BE);
        graphics.fill(x + 5, y + 5, x + width - 5, y + 16, 0xFFD5C5A4);
        for (int cx : new int[] {x + 2, x + width - 6})
            for (int cy : new int[] {y + 2, y + height - 6})
                graphics.fill(cx, cy, cx + 4, cy + 4, 0xFFD8BA73);
    }
}
