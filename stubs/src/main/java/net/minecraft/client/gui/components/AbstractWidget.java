// Stand-in for Minecraft's AbstractWidget: bounds, message, active/visible/focused and tooltip of a widget; clicks reach onClick.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private final int x, y;
    protected final int width, height;
    private final Component message;
    private boolean focused;
    private Tooltip tooltip;
    public boolean active = true, visible = true;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message;
    }
    public int getX() { return x; }
    public int getY() { return y; }
    public Component getMessage() { return message; }
    public boolean isFocused() { return focused; }
    public void setFocused(boolean focused) { this.focused = focused; }
    public Tooltip getTooltip() { return tooltip; }
    public void setTooltip(Tooltip tooltip) { this.tooltip = tooltip; }
    public boolean isMouseOver(double mx, double my) { return visible && mx >= x && my >= y && mx < x + width && my < y + height; }

    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float partial) { if (visible) extractContents(g, mx, my, partial); }
    protected abstract void extractContents(GuiGraphicsExtractor g, int mx, int my, float partial);

    /**
     * Unlike Minecraft's widget, no click sound is played before onClick runs; visibility is still
     * enforced through isMouseOver.
     */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (!active || event.button() != 0 || !isMouseOver(event.x(), event.y())) return false;
        onClick();
        return true;
    }
    protected void onClick() {}
    public boolean keyPressed(KeyEvent event) { return false; }
}
