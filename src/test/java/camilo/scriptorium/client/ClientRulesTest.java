/*
 * Covers client branches the job tests leave out, reusing ClientJobsTest's host, client and
 * helpers through a static import, so both classes drive the same Minecraft instance. The tests
 * check HUD hiding and sneaking, the renderer's slot highlight, refresh, visibility timing and
 * label, the furniture screen's kept query, key routing and equip button, the finishing screen's
 * preview turn and pattern buttons, and the catalog's kept selection and work list.
 */
package camilo.scriptorium.client;

import static camilo.scriptorium.client.ClientJobsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import camilo.scriptorium.Content;
import camilo.scriptorium.FurnitureKind;
import camilo.scriptorium.Scriptorium;
import java.util.List;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The client code's rules and branches that the job tests do not reach. */
class ClientRulesTest {
    @BeforeEach void reset() { MC.gui.setScreen(null); MC.hitResult = null; }

    @Test void hudReadsLowerHalfHidesAndGivesWayToSneaking() {
        var pos = new BlockPos(-4, 0, 0);
        place(MC.level, pos, "oak_mannequin", named(Items.DIAMOND_HELMET, "Crest"));
        // The helmet's slot lies in the upper block; the lower half owns the entity.
        MC.hitResult = new BlockHitResult(new Vec3(-3.5, 1.68, 0.1), Direction.NORTH, pos.above(), false);
        // "Slot 1" is the one-based number of slot 0, where place put the helmet.
        assertEquals(List.of("Slot 1", "Crest"), hud());
        // The second toggle below restores the HUD, because MC is shared with later tests.
        MC.gui.hud.toggle();
        assertEquals(List.of(), hud(), "hidden HUD");
        MC.gui.hud.toggle();
        var secret = new BlockPos(-8, 0, 0);
        place(MC.level, secret, "oak_secret_bookcase");
        // The same 0.9 across and 1.1 up as job24's handle hit, but on the lower block.
        MC.hitResult = new BlockHitResult(new Vec3(-7.1, 1.1, 0.1), Direction.NORTH, secret, false);
        MC.player.setShiftKeyDown(true); // sneaking aims at the slot, not the handle
        // The finally clears sneaking even when the assertion fails, so later tests see a standing
        // player.
        try { assertEquals("Slot 9", hud().getFirst()); } finally { MC.player.setShiftKeyDown(false); }
    }

    @Test void rendererHighlightsAimedSlotAndRefreshes() {
        var pos = new BlockPos(0, 0, 20);
        var shelf = place(MC.level, pos, "oak_bookcase", new ItemStack(Items.BOOK));
        var potions = place(MC.level, new BlockPos(8, 0, 20), "oak_potion_shelf", new ItemStack(Items.POTION));
        var camera = new Vec3(0.5, 0.5, 17.5);
        aim(pos, FurnitureKind.BOOKCASE, 4);
        // selected carries the aimed slot's index on the aimed piece.
        assertEquals(4, extract(shelf, camera).selected);
        var bottles = extract(potions, camera);
        assertEquals(-1, bottles.selected, "only the aimed piece highlights");
        // A potion displays with the display_bottle model.
        assertEquals(Scriptorium.id("display_bottle"), bottles.items[0].stack().get(DataComponents.ITEM_MODEL));
        var secret = new BlockPos(4, 0, 20);
        var handle = place(MC.level, secret, "oak_secret_bookcase");
        MC.hitResult = new BlockHitResult(new Vec3(4.9, 1.1, 20.1), Direction.NORTH, secret, false);
        assertEquals(-1, extract(handle, camera).selected, "the handle highlights no slot");
        // A new book shows on the next frame (revision changed).
        shelf.setItem(3, new ItemStack(Items.ENCHANTED_BOOK));
        assertEquals(Scriptorium.id("display_book_5"), extract(shelf, camera).items[3].stack().get(DataComponents.ITEM_MODEL));
        // Visibility is recast only after 4 ticks at the same camera.
        MC.level.setBlock(pos.north(), Blocks.STONE.defaultBlockState(), 3);
        assertTrue(extract(shelf, camera).displayVisible);
        // Four client level ticks with the camera unchanged let the stone wall take effect.
        for (int i = 0; i < 4; i++) MC.level.tick();
        assertFalse(extract(shelf, camera).displayVisible);
        // The piece's own name labels it; a server level unloading keeps the client cache.
        var named = place(MC.level, new BlockPos(12, 0, 20), "oak_bookcase");
        // Copies the book's custom name onto the piece, which becomes its label.
        named.applyComponentsFromItemStack(named(Items.BOOK, "Annals"));
        assertEquals("Annals", extract(named, new Vec3(12.5, 0.5, 17.5)).label.getString());
        // An unloading ServerLevel leaves the client cache alone, unlike the client level unload
        // in job29.
        NeoForge.EVENT_BUS.post(new LevelEvent.Unload(new ServerLevel(HOST.server)));
        assertTrue(ClientContent.hasFurnitureCache());
    }

    @Test void furnitureScreenKeepsQueryAndRoutesKeysAndEquips() {
        var player = serverPlayer();
        var pos = new BlockPos(-1, 0, 0);
        place(player.level(), pos, "oak_desk", named(Items.PAPER, "alpha"));
        player.setShiftKeyDown(true);
        use(player, pos);
        var screen = (FurnitureScreen) MC.gui.screen();
        var search = (EditBox) screen.children().getFirst();
        click(screen, search);
        search.insertText("alphax");
        // "alphax" and then Backspace leaves "alpha"; true means the focused box took the key.
        assertTrue(screen.keyPressed(new KeyEvent(GLFW.GLFW_KEY_BACKSPACE, 0, 0)));
        MC.getWindow().setWindowed(1280, 720); // a resize re-inits the screen
        // The rebuilt search box keeps the query, and the filter still finds the one match.
        assertEquals("alpha", ((EditBox) screen.children().getFirst()).getValue());
        assertTrue(texts(draw(screen)).contains("1 matching"));
        // The box is focused again so that Escape arrives while typing.
        click(screen, screen.children().getFirst());
        screen.keyPressed(new KeyEvent(GLFW.GLFW_KEY_ESCAPE, 0, 0));
        assertNull(MC.gui.screen(), "Escape closes even from the search box");
        var stand = new BlockPos(-1, 0, 2);
        place(player.level(), stand, "oak_mannequin", new ItemStack(Items.DIAMOND_HELMET));
        use(player, stand);
        var armour = (FurnitureScreen) MC.gui.screen();
        // A mannequin's screen has no Sort button.
        assertTrue(armour.children().stream().noneMatch(w -> w.getMessage().getString().equals("Sort")));
        // Equip puts the mannequin's helmet on the server player's head slot.
        click(armour, widget(armour, Button.class, "Equip", 0));
        assertTrue(player.getItemBySlot(EquipmentSlot.HEAD).is(Items.DIAMOND_HELMET));
        armour.onClose();
    }

    @Test void finishingScreenTurnsPreviewAndHidesSpareButtons() {
        var player = serverPlayer();
        var screen = openBench(player, new BlockPos(2, 0, 3));
        player.containerMenu.slots.get(0).set(new ItemStack(Content.piece("walnut_bookcase")));
        player.containerMenu.slots.get(1).set(new ItemStack(Items.HONEYCOMB));
        MC.tick();
        // A furniture piece keeps its shape: one pattern button of seven.
        assertEquals(List.of(true, false, false), screen.children().subList(6, 9).stream().map(w -> w.visible).toList());
        click(screen, widget(screen, Button.class, ">", 0));
        // One press of > turns the preview from 145 to 190 degrees.
        assertEquals(145 + 45, ((ModelPreview.State) draw(screen).pictures.getFirst()).angle());
        screen.onClose();
    }

    @Test void catalogKeepsSelectionAndListsBenchUnderWork() {
        var finishing = openBench(serverPlayer(), new BlockPos(4, 0, 3));
        finishing.openCatalog();
        var catalog = (CatalogScreen) MC.gui.screen();
        // Oak chair is piece 23: page 0, row 3, column 2 of 7 columns 31 pixels wide.
        assertTrue(catalog.mouseClicked(new MouseButtonEvent(12 + 2 * 31 + 5, 78 + 3 * 26 + 5, 0), false));
        click(catalog, widget(catalog, Button.class, "Walnut", 0));
        assertTrue(texts(draw(catalog)).contains("Walnut Chair"), "the same family stays selected");
        click(catalog, widget(catalog, Button.class, "Work", 0));
        var work = draw(catalog);
        // Work lists 11 pieces, the finishing bench among them.
        assertTrue(texts(work).contains("1 / 1 \u00b7 11"));
        assertTrue(work.items.stream().anyMatch(i -> path(i.stack()).equals("finishing_bench")));
        ((EditBox) catalog.children().stream().filter(EditBox.class::isInstance).findFirst().orElseThrow()).insertText("zzz");
        var none = texts(draw(catalog));
        // A search that matches nothing gives a count of 0 and no "Makes" line, so the detail
        // panel stays empty.
        assertTrue(none.contains("1 / 1 \u00b7 0") && none.stream().noneMatch(t -> t.startsWith("Makes")), none.toString());
        catalog.onClose();
        finishing.onClose();
    }
}
