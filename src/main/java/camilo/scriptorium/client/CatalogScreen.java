/*
 * Shows a paged, searchable catalogue of furniture for one finish at a time, with a details panel
 * for the selected piece: a rotatable model preview, its crafting pattern and a usage note. Finish
 * buttons, category tabs and the search box all funnel into filter. filter rebuilds the piece
 * list, keeps the previous selection by family, and moves to its page; updatePage then clamps the
 * page and refreshes the arrow buttons. Grid drawing and click hit-testing share the same column,
 * row and cell-width arithmetic, so both follow the window size.
 */
package camilo.scriptorium.client;

import camilo.scriptorium.Content;
import camilo.scriptorium.Scriptorium;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public final class CatalogScreen extends Screen {
    /**
     * Index 0 means no category filter; filter adds the finishing bench only for index 0 or 3, the
     * work tab.
     */
    private static final String[] CATEGORIES = {"all", "library", "display", "work", "architecture", "lighting"};
    private static final Set<String> LIBRARY = Set.of("bookcase", "low_bookcase", "corner_bookcase", "secret_bookcase",
            "desk", "lectern", "scroll_rack", "chair", "stool");
    private static final Set<String> WORK = Set.of("crafting_desk", "smithing_bench", "repair_bench", "loom_desk",
            "mason_table", "cartography_desk", "enchanting_desk", "furnace_stove", "smoker_stove", "alchemy_desk",
            "finishing_bench");

    private final Screen parent;
    /**
     * Index into Content.FINISHES. selected, unlike page, indexes the whole filtered list rather
     * than the current page.
     */
    private int finish;
    private int category;
    private int page;
    private int selected;
    /**
     * Angle handed to ModelPreview.draw; the arrows below the preview change it by 45 per click.
     */
    private float angle = 145F;
    private String query = "";
    private final List<ItemStack> pieces = new ArrayList<>();
    /**
     * Recipe guide keyed by family, each entry holding pattern rows, a symbol-to-item key and a
     * count.
     */
    private JsonObject recipes;
    /**
     * Null until init runs, which is why updatePage checks previous before touching the arrows.
     */
    private Button previous;
    private Button next;

    public CatalogScreen(Screen parent) {
        super(Component.translatable("gui.scriptorium.catalog"));
        this.parent = parent;
    }

    public void selectFinish(int index) {
        finish = index;
        filter();
    }

    void selectCategory(int index) {
        category = index;
        filter();
    }

    /**
     * Precondition: the family is in the current filtered list. The first match is selected and
     * its page shown; otherwise this throws.
     */
    void selectFamily(String family) {
        for (int i = 0; i < pieces.size(); i++) {
            if (family(pieces.get(i)).equals(family)) {
                selected = i;
                page = i / capacity();
                updatePage();
                return;
            }
        }
        throw new IllegalArgumentException("Filtered family missing: " + family);
    }

    private int columns() {
        // Columns of 28-pixel cells beside the details strip, held between 3 and 8; width 480
        // gives 266 / 28 = 9, capped to 8.
        return Math.max(3, Math.min(8, (width - 214) / 28));
    }

    private int rows() {
        // Rows of 26 pixels, never fewer than 2; height 270 gives 148 / 26 = 5.
        return Math.max(2, (height - 122) / 26);
    }

    private int capacity() {
        return columns() * rows();
    }

    private int cellWidth() {
        // Cells share the grid width evenly; at width 480 that is 272 / 8 = 34 pixels, and any
        // remainder is left at the right edge.
        return (width - 208) / columns();
    }

    private int previewBottom() {
        // Bottom of the model preview, between 114 and 164; height 270 gives 135. The rotate
        // buttons, title and recipe are placed relative to it.
        return Math.max(114, Math.min(164, height - 135));
    }

    @Override
    protected void init() {
        // init runs again on every resize, so the guide is reloaded each time, and a missing
        // resource throws instead of leaving recipes null.
        try (BufferedReader reader = minecraft.getResourceManager()
                .getResourceOrThrow(Scriptorium.id("catalog_recipes.json")).openAsReader()) {
            recipes = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException exception) {
            throw new IllegalStateException("Cannot load Scriptorium recipe guide", exception);
        }

        // Finish buttons and category tabs share one loop and a sixth of the width per column, so
        // this relies on Content.FINISHES having no more entries than the six CATEGORIES.
        int cell = (width - 24) / 6;
        for (int i = 0; i < Content.FINISHES.length; i++) {
            int index = i;
            Button button = addRenderableWidget(Button.builder(Component.translatable("finish.scriptorium."
                    + Content.FINISHES[i]), b -> selectFinish(index)).bounds(12 + i * cell, 30, cell - 4, 18).build());
            button.setOverrideRenderHighlightedSprite(() -> finish == index);
            Button tab = addRenderableWidget(Button.builder(
                    Component.translatable("gui.scriptorium.category_" + CATEGORIES[i]), b -> selectCategory(index))
                    .bounds(12 + i * cell, 52, cell - 4, 18).build());
            tab.setOverrideRenderHighlightedSprite(() -> category == index);
        }

        EditBox search = addRenderableWidget(new EditBox(font, width - 148, 8, 136, 16,
                Component.translatable("gui.scriptorium.search")));
        search.setHint(Component.translatable("gui.scriptorium.search"));
        // The saved query is restored before the responder is attached, so restoring it runs no
        // filter; the call at the end of init covers it.
        search.setValue(query);
        search.setResponder(value -> {
            query = value;
            filter();
        });
        previous = addRenderableWidget(Button.builder(Component.literal("<"), b -> {
            page--;
            updatePage();
        }).bounds(12, height - 34, 28, 18).build());
        next = addRenderableWidget(Button.builder(Component.literal(">"), b -> {
            page++;
            updatePage();
        }).bounds(width - 238, height - 34, 28, 18).build());
        addRenderableWidget(Button.builder(Component.literal("<"), b -> angle -= 45)
                .bounds(width - 190, previewBottom() + 2, 24, 18).build());
        addRenderableWidget(Button.builder(Component.literal(">"), b -> angle += 45)
                .bounds(width - 38, previewBottom() + 2, 24, 18).build());
        filter();
    }

    /**
     * Checks run in order, so a family in LIBRARY or WORK wins over the lighting and architecture
     * lists.
     */
    public static String category(String family) {
        if (LIBRARY.contains(family)) return "library";
        if (WORK.contains(family)) return "work";
        if (family.equals("table_lamp") || family.equals("wall_sconce") || family.equals("hanging_lamp"))
            return "lighting";
        if (Arrays.asList(Content.ARCHITECTURE).contains(family)) return "architecture";
        return "display";
    }

    private String family(ItemStack stack) {
        String name = Content.family(stack);
        // An empty family is read as the finishing bench, which keys its category, recipe and
        // usage text.
        return name.isEmpty() ? "finishing_bench" : name;
    }

    private void filter() {
        // Remember the selected family so a piece of the same family stays selected after the
        // finish, tab or query changes; Math.min keeps the index in range.
        String old = pieces.isEmpty() ? "" : family(pieces.get(Math.min(selected, pieces.size() - 1)));
        pieces.clear();
        String prefix = Content.FINISHES[finish] + "_";
        String text = query.toLowerCase(Locale.ROOT);
        Content.PIECES.forEach((name, block) -> {
            ItemStack stack = new ItemStack(block.get());
            String family = family(stack);
            // Pieces must carry the current finish's name prefix, contain the query in their shown
            // name ignoring case, and fit the active category.
            if (name.startsWith(prefix)
                    && stack.getHoverName().getString().toLowerCase(Locale.ROOT).contains(text)
                    && (category == 0 || category(family).equals(CATEGORIES[category]))) pieces.add(stack);
        });

        ItemStack bench = new ItemStack(Content.BENCH.get());
        // The bench belongs to no finish, so it appears whatever finish is chosen, but only on the
        // all and work tabs when its name matches.
        if ((category == 0 || category == 3)
                && bench.getHoverName().getString().toLowerCase(Locale.ROOT).contains(text)) pieces.add(bench);

        selected = 0;
        for (int i = 0; i < pieces.size(); i++) {
            if (family(pieces.get(i)).equals(old)) {
                selected = i;
                break;
            }
        }
        page = selected / capacity();
        updatePage();
    }

    private void updatePage() {
        // Clamp to the last page, (size - 1) / capacity. For example, 20 pieces at capacity 16
        // give last page 1, and an empty list gives -1 / 16 = 0 because integer division truncates
        // toward zero.
        page = Math.max(0, Math.min(page, Math.max(0, (pieces.size() - 1) / capacity())));
        if (previous != null) {
            previous.active = page > 0;
            next.active = (page + 1) * capacity() < pieces.size();
        }
    }

    private int hoveredIndex(double x, double y) {
        if (x < 12 || x >= width - 196 || y < 78 || y >= 78 + rows() * 26) return -1;
        int column = (int) (x - 12) / cellWidth();
        int row = (int) (y - 78) / 26;
        int index = page * capacity() + row * columns() + column;
        // This rejects spare pixels right of the last column: at width 485, 277 / 8 = 34 leaves x
        // 284 to 288 as column 8. It also rejects empty cells on a partly filled last page.
        return column < columns() && index < pieces.size() ? index : -1;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only a left click on a filled cell is taken; anything else goes to the widgets.
        if (event.button() == 0) {
            int index = hoveredIndex(event.x(), event.y());
            if (index >= 0) {
                selected = index;
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float partial) {
        FurnitureScreen.drawPanel(g, 0, 0, width, height);
        g.text(font, Component.translatable("gui.scriptorium.catalog_count"), 12, 12, 0xFF453A30, false);

        int hovered = hoveredIndex(mx, my);
        for (int i = page * capacity(); i < Math.min(pieces.size(), (page + 1) * capacity()); i++) {
            int j = i % capacity();
            int x = 12 + j % columns() * cellWidth();
            int y = 78 + j / columns() * 26;
            g.fill(x, y, x + cellWidth() - 4, y + 23,
                    i == selected ? 0xFFB08B48 : i == hovered ? 0xFFCDB582 : 0xFFDACCAE);
            g.item(pieces.get(i), x + (cellWidth() - 20) / 2, y + 3);
        }

        // The page total is a ceiling division with at least one page, followed by the number of
        // matches.
        g.text(font, Component.literal((page + 1) + " / "
                + Math.max(1, (pieces.size() + capacity() - 1) / capacity()) + " \u00b7 " + pieces.size()),
                48, height - 29, 0xFF715E45, false);
        // When the list is non-empty, selected always indexes into it, since filter, clicks and
        // selectFamily set it only to valid indexes.
        if (!pieces.isEmpty()) drawDetails(g, pieces.get(selected), mx, my);

        super.extractRenderState(g, mx, my, partial);
        if (hovered >= 0) g.setTooltipForNextFrame(font, pieces.get(hovered), mx, my);
    }

    private void drawDetails(GuiGraphicsExtractor g, ItemStack stack, int mx, int my) {
        int x = width - 194;
        int w = 180;
        int bottom = previewBottom();
        int recipeY = bottom + 28;
        g.fill(x, 78, x + w, bottom, 0xFF263532);
        ModelPreview.draw(g, stack, x + 2, 80, w - 4, bottom - 82, angle);

        // At most two 128-pixel lines of the name are drawn; hovering that band shows the full
        // tooltip.
        List<FormattedCharSequence> title = font.split(stack.getHoverName(), 128);
        for (int i = 0; i < Math.min(2, title.size()); i++)
            g.text(font, title.get(i), x + 28, bottom + 3 + i * 9, 0xFF453A30, false);
        if (mx >= x + 28 && mx < x + 154 && my >= bottom && my < recipeY)
            g.setTooltipForNextFrame(font, stack, mx, my);

        String family = family(stack);
        JsonObject recipe = recipes.getAsJsonObject(family);
        // Families without a guide entry skip the recipe grid but still show their usage text.
        if (recipe != null) {
            JsonArray pattern = recipe.getAsJsonArray("pattern");
            JsonObject keys = recipe.getAsJsonObject("key");
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 3; col++) {
                    int sx = x + col * 18;
                    int sy = recipeY + row * 18;
                    FurnitureScreen.drawSlot(g, sx, sy);
                    // Short or missing pattern rows count as blank slots, so patterns smaller than
                    // 3 by 3 draw padded.
                    String line = row < pattern.size() ? pattern.get(row).getAsString() : "";
                    char symbol = col < line.length() ? line.charAt(col) : ' ';
                    if (symbol != ' ') {
                        ItemStack ingredient = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(
                                keys.get(Character.toString(symbol)).getAsString())));
                        g.item(ingredient, sx + 1, sy + 1);
                        if (mx >= sx && mx < sx + 18 && my >= sy && my < sy + 18)
                            g.setTooltipForNextFrame(font, ingredient, mx, my);
                    }
                }
            }
            g.text(font, Component.translatable("gui.scriptorium.recipe_yield", recipe.get("count").getAsInt()),
                    x + 62, recipeY + 3, 0xFF453A30, false);
            List<FormattedCharSequence> lines = font.split(Component.translatable(
                    finish == 0 || family.equals("finishing_bench")
                            ? "gui.scriptorium.recipe_base" : "gui.scriptorium.recipe_finish"), w - 62);
            for (int i = 0; i < lines.size(); i++)
                g.text(font, lines.get(i), x + 62, recipeY + 17 + i * 9, 0xFF715E45, false);
        }

        List<FormattedCharSequence> lines = font.split(
                Component.translatable("use.scriptorium." + family), w);
        // Only usage lines that fit above the bottom 66 pixels are drawn; at height 270, recipeY
        // is 163, giving 41 / 9 = 4 lines.
        for (int i = 0; i < Math.min(lines.size(), Math.max(0, (height - recipeY - 66) / 9)); i++)
            g.text(font, lines.get(i), x, recipeY + 60 + i * 9, 0xFF715E45, false);
    }

    @Override
    public void onClose() {
        Screen target = parent;
        // If the parent's menu is no longer the player's open menu, the catalogue closes to no
        // screen instead of returning to that container screen.
        if (parent instanceof AbstractContainerScreen<?> container
                && minecraft.player.containerMenu != container.getMenu()) target = null;
        minecraft.gui.setScreen(target);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
