// Stand-in for Minecraft's GuiGraphicsExtractor: keeps what a screen or overlay draws (fills, texts, sprites, items, tooltips,
// picture-in-picture states) in draw order, so a run can print or test what is shown.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public final class GuiGraphicsExtractor {
    public record Fill(int x0, int y0, int x1, int y1, int color) {}
    public record Text(String text, int x, int y, int color) {}
    public record Sprite(Identifier sprite, int x, int y, int width, int height) {}
    public record Item(ItemStack stack, int x, int y) {}

    public final List<Fill> fills = new ArrayList<>();
    public final List<Text> texts = new ArrayList<>();
    public final List<Sprite> sprites = new ArrayList<>();
    public final List<Item> items = new ArrayList<>(), tooltips = new ArrayList<>();
    public final List<PictureInPictureRenderState> pictures = new ArrayList<>();
    private final int width, height;

    public GuiGraphicsExtractor(int width, int height) { this.width = width; this.height = height; }
    public int guiWidth() { return width; }
    public int guiHeight() { return height; }

    public void fill(int x0, int y0, int x1, int y1, int color) { fills.add(new Fill(x0, y0, x1, y1, color)); }
    /**
     * The font and shadow flag are ignored and only the string, position and colour are kept,
     * whereas Minecraft draws the text in that font with a drop shadow when shadow is true.
     */
    public void text(Font font, String text, int x, int y, int color, boolean shadow) { texts.add(new Text(text, x, y, color)); }
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) { text(font, text.getString(), x, y, color, shadow); }
    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { text(font, text.getString(), x, y, color, shadow); }
    /**
     * The pipeline argument is ignored here and only the sprite and its bounds are recorded,
     * whereas Minecraft draws the sprite with that pipeline.
     */
    public void blitSprite(RenderPipelines.Pipeline pipeline, Identifier sprite, int x, int y, int width, int height) { sprites.add(new Sprite(sprite, x, y, width, height)); }
    public void item(ItemStack stack, int x, int y) { if (!stack.isEmpty()) items.add(new Item(stack.copy(), x, y)); }
    public void setTooltipForNextFrame(Font font, ItemStack stack, int x, int y) { tooltips.add(new Item(stack.copy(), x, y)); }
    public void submitPictureInPictureRenderState(PictureInPictureRenderState state) { pictures.add(state); }
    // Nothing clips on the stand-in, so there is never a scissor area.
    public ScreenRectangle peekScissorStack() { return null; }
}
