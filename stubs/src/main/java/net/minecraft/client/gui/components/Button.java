// Stand-in for Minecraft's Button: a pressable widget built with a builder; its sprite shows disabled / highlighted / normal.
package net.minecraft.client.gui.components;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class Button extends AbstractWidget {
    public interface OnPress { void onPress(Button button); }
    public interface CreateNarration { Component createNarrationMessage(Supplier<Component> message); }
    private final OnPress onPress;
    private BooleanSupplier highlighted = () -> false;

    /**
     * The narration argument is ignored here, so the button never produces a narration message.
     */
    public Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration narration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }
    public static Builder builder(Component message, OnPress onPress) { return new Builder(message, onPress); }

    @Override protected void onClick() { onPress.onPress(this); }
    public void setOverrideRenderHighlightedSprite(BooleanSupplier highlighted) { this.highlighted = highlighted; }

    @Override protected void extractContents(GuiGraphicsExtractor g, int mx, int my, float partial) {
        extractDefaultSprite(g);
        var font = Minecraft.getInstance().font;
        g.text(font, getMessage(), getX() + (width - font.width(getMessage())) / 2, getY() + (height - 8) / 2, active ? 0xFFFFFFFF : 0xFFA0A0A0, true);
    }
    protected void extractDefaultSprite(GuiGraphicsExtractor g) {
        var sprite = !active ? "widget/button_disabled" : highlighted.getAsBoolean() ? "widget/button_highlighted" : "widget/button";
        g.blitSprite(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace(sprite), getX(), getY(), width, height);
    }

    public static final class Builder {
        private final Component message;
        private final OnPress onPress;
        /**
         * These start at zero here, so a button built without bounds has no size, unlike
         * Minecraft's builder, which defaults to 150 by 20.
         */
        private int x, y, width, height;
        private Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }
        public Builder bounds(int x, int y, int width, int height) { this.x = x; this.y = y; this.width = width; this.height = height; return this; }
        public Button build() { return new Button(x, y, width, height, message, onPress, Supplier::get); }
    }
}
