/*
 * Runs the mod's client code under StandInHost, which starts the mod's main class and two client
 * classes in one JVM, and checks one client job per test through what the client ends up holding.
 * Each test either places furniture straight into the client level or has a ServerPlayer use a
 * block, whose menu opening puts a client menu and screen into MC. The tests then read the result
 * from one of a few places: the texts of a posted RenderGuiEvent, the texts, fills, items and
 * pictures a screen draws into a GuiGraphicsExtractor, or the state a block-entity renderer
 * extracts. The static helpers are shared with ClientRulesTest through a static import. The last
 * tests check that every registered block and item, and each display model, points at the one
 * placeholder model in the classpath assets, and that the preview scales to the area it is given.
 */
package camilo.scriptorium.client;

import static org.junit.jupiter.api.Assertions.*;

import camilo.scriptorium.*;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.LecternRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInHost;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** One test per client job (JOBS.md 2, 24-30), through the client start and what the screen or renderer shows; then the placeholder models the client reads. */
class ClientJobsTest {
    /**
     * HOST must come before MC: static fields initialise in order, and getInstance returns null
     * until the host's client start has built the client.
     */
    static final StandInHost HOST = StandInHost.start(true, "camilo.scriptorium.Scriptorium",
            "camilo.scriptorium.client.ClientContent", "camilo.scriptorium.client.VisualVerification");
    static final Minecraft MC = Minecraft.getInstance();

    // Server tests sharing the JVM may leave a screen or an aim behind.
    @BeforeEach void reset() { MC.gui.setScreen(null); MC.hitResult = null; }

    /**
     * Places a piece with flag 3 and returns its block entity; the cast assumes every piece's
     * block entity is a FurnitureEntity.
     */
    static FurnitureEntity place(Level level, BlockPos pos, String piece, ItemStack... items) {
        BlockState state = Content.piece(piece).defaultBlockState();
        level.setBlock(pos, state, 3);
        // Two-block pieces such as the mannequin also need their upper half one block above, or
        // the piece stands incomplete.
        if (state.hasProperty(MannequinBlock.HALF)) level.setBlock(pos.above(), state.setValue(MannequinBlock.HALF, DoubleBlockHalf.UPPER), 3);
        var entity = (FurnitureEntity) level.getBlockEntity(pos);
        // Items fill slots by position, so ItemStack.EMPTY leaves a slot free: in job24 the book
        // lands in slot 1.
        for (int i = 0; i < items.length; i++) entity.setItem(i, items[i]);
        return entity;
    }
    /**
     * The custom name becomes the stack's hover name, which the HUD, sorting and label checks read
     * back.
     */
    static ItemStack named(Item item, String name) { var s = new ItemStack(item); s.set(DataComponents.CUSTOM_NAME, Component.literal(name)); return s; }
    /**
     * Registry path without the namespace, e.g. "walnut_parquet".
     */
    static String path(ItemStack s) { return BuiltInRegistries.ITEM.getKey(s.getItem()).getPath(); }
    /** Aims at a display slot of a north-facing piece, as the crosshair would. */
    static void aim(BlockPos pos, FurnitureKind kind, int slot) {
        var p = DisplayLayout.piece(kind, slot);
        // The layout's x offset is taken from the block's centre and its y offset from the block's
        // bottom; z 0.1 puts the point just inside the north face, which is the front of a
        // north-facing piece.
        MC.hitResult = new BlockHitResult(new Vec3(pos.getX() + 0.5 + p.x(), pos.getY() + p.y(), pos.getZ() + 0.1), Direction.NORTH, pos, false);
    }
    /**
     * An empty list means the HUD drew nothing this frame.
     */
    static List<String> hud() {
        // A 320 by 240 canvas; the secret-bookcase hint is cut to fit within it.
        var g = new GuiGraphicsExtractor(320, 240);
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(g));
        return texts(g);
    }
    static List<String> texts(GuiGraphicsExtractor g) { return g.texts.stream().map(GuiGraphicsExtractor.Text::text).toList(); }
    static GuiGraphicsExtractor draw(Screen screen) { var g = new GuiGraphicsExtractor(screen.width, screen.height); screen.extractRenderState(g, 0, 0, 0); return g; }
    /**
     * Counts from 0 in children order among widgets of the type with this exact label; get throws
     * when fewer match, so a missing button fails the test.
     */
    static <T extends AbstractWidget> T widget(Screen screen, Class<T> type, String message, int nth) {
        return screen.children().stream().filter(type::isInstance).map(type::cast).filter(w -> w.getMessage().getString().equals(message)).toList().get(nth);
    }
    /**
     * Clicks one pixel inside the widget's top-left corner with button 0 and fails unless the
     * screen reports the click as handled.
     */
    static void click(Screen screen, AbstractWidget w) { assertTrue(screen.mouseClicked(new MouseButtonEvent(w.getX() + 1, w.getY() + 1, 0), false)); }
    static void use(ServerPlayer player, BlockPos pos) {
        // An empty-handed use at the block centre on the north face; whether the player sneaks is
        // read from the player, so callers set it first.
        player.level().getBlockState(pos).useWithoutItem(player.level(), player, new BlockHitResult(Vec3.atCenterOf(pos), Direction.NORTH, pos, false));
    }
    /**
     * Each call makes a new ServerLevel on the host's server, so the blocks a test places on the
     * server side stay apart from other tests.
     */
    static ServerPlayer serverPlayer() { var p = new ServerPlayer(new ServerLevel(HOST.server)); p.level().addFreshEntity(p); return p; }
    /** A server player uses a finishing bench that the client level mirrors; the client shows its screen. */
    static FinishingScreen openBench(ServerPlayer player, BlockPos pos) {
        // The bench goes into both levels: the server one so use opens the menu, the client one so
        // the client menu built from the server's bytes finds its bench (job27 checks stillValid).
        player.level().setBlock(pos, Content.BENCH.get().defaultBlockState(), 3);
        MC.level.setBlock(pos, Content.BENCH.get().defaultBlockState(), 3);
        use(player, pos);
        return assertInstanceOf(FinishingScreen.class, MC.gui.screen());
    }
    /**
     * The dispatcher picks the renderer by the entity's type; the cast assumes the mod registered
     * FurnitureRenderer for furniture.
     */
    static FurnitureRenderer renderer(FurnitureEntity e) { return (FurnitureRenderer) MC.getBlockEntityRenderDispatcher().<FurnitureEntity, FurnitureRenderer.State>getRenderer(e); }
    static FurnitureRenderer.State extract(FurnitureEntity e, Vec3 camera) {
        var r = renderer(e); var s = r.createRenderState();
        // Partial tick 0 and a null last argument; only the camera position varies between tests.
        r.extractRenderState(e, s, 0, camera, null);
        return s;
    }

    @Test void job2_clientStartRegistersRenderersScreensAndPreview() {
        // The strings are the host's record of what the client start registered; on failure the
        // message prints the whole record.
        assertTrue(HOST.clientRegistered.containsAll(List.of("block entity scriptorium:furniture", "block entity minecraft:lectern",
                "entity scriptorium:seat", "screen scriptorium:furniture", "screen scriptorium:finishing",
                "picture-in-picture " + ModelPreview.State.class.getName())), HOST.clientRegistered.toString());
        // The picture-in-picture renderer is stored under its state class, built from the
        // registered factory.
        assertInstanceOf(ModelPreview.class, MC.pictureInPictureRenderers.get(ModelPreview.State.class));
        assertNotNull(renderer(place(MC.level, new BlockPos(0, 0, -20), "oak_pedestal")));
        // The lectern renderer hides the book on the mod's lecterns only.
        for (var block : List.of(Content.piece("oak_lectern"), Blocks.LECTERN)) {
            // The mod's lectern sits at x 0 and the vanilla one at x 2, both with a book, so only
            // the vanilla one should report hasBook.
            var pos = new BlockPos(block == Blocks.LECTERN ? 2 : 0, 0, -22);
            MC.level.setBlock(pos, block.defaultBlockState().setValue(LecternBlock.HAS_BOOK, true), 3);
            var lectern = (LecternBlockEntity) MC.level.getBlockEntity(pos);
            var r = MC.getBlockEntityRenderDispatcher().<LecternBlockEntity, LecternRenderState>getRenderer(lectern);
            var state = r.createRenderState();
            r.extractRenderState(lectern, state, 0, Vec3.ZERO, null);
            assertEquals(block == Blocks.LECTERN, state.hasBook);
        }
    }

    @Test void job24_hudShowsAimedSlotEmptySlotAndPassageHint() {
        var pos = new BlockPos(2, 0, 0);
        place(MC.level, pos, "walnut_bookcase", ItemStack.EMPTY, named(Items.BOOK, "Atlas of Ink"));
        aim(pos, FurnitureKind.BOOKCASE, 1);
        // Slot numbers on the HUD are one-based: aimed slot 1 shows "Slot 2" with the book's
        // custom name.
        assertEquals(List.of("Slot 2", "Atlas of Ink"), hud());
        aim(pos, FurnitureKind.BOOKCASE, 7);
        // Slot 7 was never filled, so its line reads "Empty slot".
        assertEquals(List.of("Slot 8", "Empty slot"), hud());
        var secret = new BlockPos(4, 0, 0);
        place(MC.level, secret, "oak_secret_bookcase");
        // The handle sits on the right edge at the height where the halves meet; aimed through the upper half.
        MC.hitResult = new BlockHitResult(new Vec3(4.9, 1.1, 0.1), Direction.NORTH, secret.above(), false);
        var hint = hud(); // cut to the 180-pixel box
        assertTrue(hint.size() == 1 && hint.getFirst().startsWith("Use the handle to open"), hint.toString());
        // Any open screen hides the HUD, even an empty anonymous one.
        MC.gui.setScreen(new Screen(Component.empty()) {});
        assertEquals(List.of(), hud());
    }

    @Test void job25_tooltipsCarryUseLineAndSlotHints() {
        var tip = (java.util.function.Function<ItemStack, List<String>>) s -> s.getTooltipLines(Item.TooltipContext.of(MC.level), MC.player, TooltipFlag.NORMAL)
                .stream().map(Component::getString).toList();
        // A bookcase item gets its name, a description and three use lines; a chair gets only its
        // sitting line; a vanilla apple gets nothing past its name.
        assertEquals(List.of("Walnut Bookcase", "Displays 12 books; joins its neighbours", "Use with an item to display it",
                "Use empty-handed to take the aimed item", "Sneak and use empty-handed to open"), tip.apply(new ItemStack(Content.piece("walnut_bookcase"))));
        assertEquals(List.of("Walnut Chair", "Use it to sit down"), tip.apply(new ItemStack(Content.piece("walnut_chair"))));
        assertEquals(1, tip.apply(new ItemStack(Items.APPLE)).size());
    }

    @Test void job26_furnitureScreenSearchesAndSorts() {
        var player = serverPlayer(); var pos = new BlockPos(1, 0, 0);
        var cabinet = place(player.level(), pos, "oak_cabinet", named(Items.BOOK, "Alpha Notes"),
                named(Items.STICK, "zeta"), named(Items.PAPER, "alpha list"), named(Items.APPLE, "mid"));
        player.getInventory().add(named(Items.PAPER, "alpha spare")); // the player's own slots are not searched
        // Sneaking makes the empty-handed use open the piece's screen instead of taking the aimed
        // item.
        player.setShiftKeyDown(true);
        use(player, pos);
        var screen = assertInstanceOf(FurnitureScreen.class, MC.gui.screen());
        assertEquals(FurnitureKind.CABINET, screen.getMenu().kind);
        // The search box is the screen's first child; clicking it gives it focus so insertText
        // reaches it.
        var search = (EditBox) screen.children().getFirst();
        click(screen, search);
        // Matching ignores case: "ALPHA" finds "Alpha Notes" and "alpha list" in the cabinet but
        // not the player's "alpha spare".
        search.insertText("ALPHA");
        var g = draw(screen);
        assertTrue(texts(g).contains("2 matching"));
        // Each matching slot is tinted with this fill colour, so two matches give two fills.
        assertEquals(2, g.fills.stream().filter(f -> f.color() == 0xFFB8D2AD).count());
        click(screen, widget(screen, Button.class, "Sort", 1)); // the storage row's
        // Slots 1 to 3 held zeta, alpha list and mid; after the storage row's sort they read in
        // name order.
        assertEquals(List.of("alpha list", "mid", "zeta"), List.of(1, 2, 3).stream().map(i -> cabinet.getItem(i).getHoverName().getString()).toList());
        // The client menu's slot 1 shows the same stack, so the sort reached the client copy too.
        assertEquals("alpha list", screen.getMenu().slots.get(1).getItem().getHoverName().getString());
        screen.onClose();
    }

    @Test void job27_finishingScreenButtonsChangeResult() {
        var player = serverPlayer();
        var screen = openBench(player, new BlockPos(0, 0, 2));
        assertTrue(screen.getMenu().stillValid(MC.player), "client menu bound to the bench the server wrote");
        // Input goes in slot 0 and the finish in slot 1, both written on the server player's menu;
        // the client is ticked after each write before button state is read.
        player.containerMenu.slots.get(0).set(new ItemStack(Items.OAK_PLANKS, 8));
        MC.tick();
        var batch = widget(screen, Button.class, "Finish all", 0);
        // With planks but no honeycomb, Finish all stays inactive.
        assertFalse(batch.active);
        player.containerMenu.slots.get(1).set(new ItemStack(Items.HONEYCOMB, 8));
        MC.tick();
        assertTrue(batch.active);
        // Choosing Walnut turns the oak planks into walnut_parquet in result slot 2.
        click(screen, widget(screen, Button.class, "Walnut", 0));
        assertEquals("walnut_parquet", path(screen.getMenu().slots.get(2).getItem()));
        click(screen, screen.children().get(6 + 1)); // pattern 1, after the six finish buttons
        assertEquals("walnut_inlaid_floor", path(screen.getMenu().slots.get(2).getItem()));
        // The drawn frame carries the result item as well.
        assertTrue(draw(screen).items.stream().anyMatch(i -> path(i.stack()).equals("walnut_inlaid_floor")));
        screen.onClose();
    }

    @Test void job28_catalogListsFiltersPagesAndShowsRecipe() {
        var finishing = openBench(serverPlayer(), new BlockPos(0, 0, 3));
        click(finishing, widget(finishing, Button.class, "Catalog", 0));
        var catalog = assertInstanceOf(CatalogScreen.class, MC.gui.screen());
        click(catalog, widget(catalog, Button.class, "Walnut", 0));
        var g = draw(catalog);
        // The page line reads page / pages · count: Walnut gives 69 pieces on 3 pages.
        assertTrue(texts(g).contains("1 / 3 \u00b7 69"), texts(g).toString());
        // Items left of x 230 form the grid; items at x 230 or more and y 140 or more are the
        // detail panel's recipe.
        var grid = g.items.stream().filter(i -> i.x() < 230).map(i -> path(i.stack())).toList();
        // 28 cells a page (7 columns by 4 rows), so the 69 walnut pieces fill pages of 28, 28 and
        // 13.
        assertEquals(28, grid.size());
        assertTrue(grid.stream().allMatch(p -> p.startsWith("walnut_")), grid.toString());
        // Detail panel of the first piece, the bookcase: PPP / B B / PPP, makes 1.
        assertEquals(List.of("oak_planks", "oak_planks", "oak_planks", "book", "book", "oak_planks", "oak_planks", "oak_planks"),
                g.items.stream().filter(i -> i.x() >= 230 && i.y() >= 140).map(i -> path(i.stack())).toList());
        assertTrue(texts(g).contains("Makes 1"));
        click(catalog, widget(catalog, Button.class, ">", 0));
        assertTrue(texts(draw(catalog)).contains("2 / 3 \u00b7 69"));
        // With Library chosen the count is 9 on one page.
        click(catalog, widget(catalog, Button.class, "Library", 0));
        assertTrue(texts(draw(catalog)).contains("1 / 1 \u00b7 9"));
        click(catalog, widget(catalog, Button.class, "All", 0));
        ((EditBox) catalog.children().stream().filter(EditBox.class::isInstance).findFirst().orElseThrow()).insertText("Lamp");
        // After All, the search "Lamp" leaves exactly these two items in the grid, in this order.
        assertEquals(List.of("walnut_table_lamp", "walnut_hanging_lamp"), draw(catalog).items.stream().filter(i -> i.x() < 230).map(i -> path(i.stack())).toList());
        catalog.onClose();
        // Closing the catalog returns to the finishing screen while the bench's menu is still
        // open.
        assertSame(finishing, MC.gui.screen(), "back to the finishing screen while its menu is open");
        finishing.openCatalog();
        // Closing the container first means the catalog's close below finds no menu to go back to.
        MC.player.closeContainer();
        ((Screen) MC.gui.screen()).onClose();
        assertNull(MC.gui.screen(), "closes once the menu is gone");
    }

    @Test void job29_rendererExtractsBooksArmourMapLabelAndDropsCache() {
        var shelf = place(MC.level, new BlockPos(0, 0, 10), "oak_bookcase", new ItemStack(Items.BOOK), new ItemStack(Items.ENCHANTED_BOOK), named(Items.WRITTEN_BOOK, "Codex"));
        // The camera is 3 blocks north of the piece's centre, facing its north front.
        var books = extract(shelf, new Vec3(0.5, 0.5, 7.5));
        assertEquals(3, Arrays.stream(books.items).filter(i -> !i.isEmpty()).count());
        // The enchanted book in slot 1 displays with display_book_5.
        assertEquals(Scriptorium.id("display_book_5"), books.items[1].stack().get(DataComponents.ITEM_MODEL));
        // A wall between camera and front hides the books; glass does not.
        for (var wall : List.of(Blocks.STONE, Blocks.GLASS)) {
            // Each wall goes one block north of its bookcase, between the front and the camera.
            int x = wall == Blocks.STONE ? 10 : 20;
            var hidden = place(MC.level, new BlockPos(x, 0, 10), "oak_bookcase", new ItemStack(Items.BOOK));
            MC.level.setBlock(new BlockPos(x, 0, 9), wall.defaultBlockState(), 3);
            assertEquals(wall == Blocks.GLASS, extract(hidden, new Vec3(x + 0.5, 0.5, 7.5)).displayVisible, wall.toString());
        }
        var mannequin = place(MC.level, new BlockPos(30, 0, 10), "oak_mannequin", new ItemStack(Items.DIAMOND_HELMET));
        assertTrue(extract(mannequin, new Vec3(30.5, 1, 7.5)).armor.headEquipment.is(Items.DIAMOND_HELMET));
        var map = MapItem.create(MC.level, 0, 0, (byte) 0, false, false);
        // Pixel (3, 4) gets colour 7; the frame's colours are indexed x + y × 128, so the check
        // reads index 3 + 4 × 128 = 515.
        MapItem.getSavedData(map, MC.level).setColor(3, 4, (byte) 7);
        var frame = extract(place(MC.level, new BlockPos(35, 0, 10), "oak_map_frame", map), new Vec3(35.5, 0.5, 7.5)).map;
        assertEquals(map.get(DataComponents.MAP_ID), frame.id);
        assertEquals(7, frame.colors[3 + 4 * 128]);
        var pedestal = place(MC.level, new BlockPos(40, 0, 10), "oak_pedestal", named(Items.DIAMOND, "Crown"));
        var nodes = new SubmitNodeCollector();
        // At camera z 3.5 the piece's centre is 7 blocks away, so the name label is drawn; at z
        // 1.5 it is 9 blocks, past the 8-block limit.
        renderer(pedestal).submit(extract(pedestal, new Vec3(40.5, 0.5, 3.5)), new PoseStack(), nodes, new CameraRenderState());
        assertEquals("Crown", nodes.texts.getFirst().text());
        assertNull(extract(pedestal, new Vec3(40.5, 0.5, 1.5)).label, "no label beyond 8 blocks");
        // Extraction above filled the client furniture cache; unloading the client level empties
        // it.
        assertTrue(ClientContent.hasFurnitureCache());
        NeoForge.EVENT_BUS.post(new LevelEvent.Unload(MC.level));
        assertFalse(ClientContent.hasFurnitureCache());
    }

    static JsonObject asset(String path) throws IOException {
        // Reads assets/scriptorium/<path> from the classpath and parses it as a JSON object; a
        // missing file throws and fails the test.
        try (var reader = MC.getResourceManager().getResourceOrThrow(Scriptorium.id(path)).openAsReader()) { return JsonParser.parseReader(reader).getAsJsonObject(); }
    }

    @Test void everyPieceItemAndDisplayModelShowsThePlaceholderModel() throws IOException {
        String placeholder = "scriptorium:block/placeholder";
        assertEquals(placeholder, asset("models/block/placeholder.json").getAsJsonObject("textures").get("all").getAsString());
        // Only checks the texture exists: getResourceOrThrow throws when it does not.
        MC.getResourceManager().getResourceOrThrow(Scriptorium.id("textures/block/placeholder.png"));
        // Each blockstate must have one variant under the key "" whose model is the placeholder.
        for (var id : HOST.registered.get(Registries.BLOCK.identifier()))
            assertEquals(placeholder, asset("blockstates/" + id.getPath() + ".json").getAsJsonObject("variants").getAsJsonObject("").get("model").getAsString(), id.toString());
        var items = new ArrayList<>(HOST.registered.get(Registries.ITEM.identifier()).stream().map(id -> id.getPath()).toList());
        // Display models are not registered items, so book variants 0 to 7 and the bottle are
        // added by name.
        for (int variant = 0; variant < 8; variant++) items.add("display_book_" + variant);
        items.add("display_bottle");
        for (var item : items) assertEquals(placeholder, asset("items/" + item + ".json").getAsJsonObject("model").get("model").getAsString(), item);
    }

    @Test void job30_previewScaledToItsArea() {
        var g = new GuiGraphicsExtractor(427, 240);
        ModelPreview.draw(g, new ItemStack(Items.STONE), 10, 20, 40, 60, 90);
        var preview = (ModelPreview.State) g.pictures.getFirst();
        // The picture's bounds are the x, y, width and height passed in.
        assertEquals(new ScreenRectangle(10, 20, 40, 60), preview.bounds());
        // Scale is the smaller side × 0.84 / √3, so a full block's diagonal fits: 40 × 0.84 /
        // 1.732 ≈ 19.40.
        assertEquals(40 * 0.84 / Math.sqrt(3), preview.scale(), 1e-4, "a full block's diagonal fits the smaller side");
        assertTrue(preview.item().stack().is(Items.STONE));
        // An empty stack adds no picture, so the list still holds only the stone.
        ModelPreview.draw(g, ItemStack.EMPTY, 0, 0, 40, 40, 0);
        assertEquals(1, g.pictures.size());
    }
}
