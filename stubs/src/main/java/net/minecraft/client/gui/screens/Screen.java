// Stand-in for Minecraft's Screen: title, size, widgets; init(width, height) rebuilds them; clicks focus and press the widget
// under the mouse, keys go to the focused widget, Escape closes.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width, height;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) { this.title = title; }
    public Component getTitle() { return title; }

    public final void init(int width, int height) {
        minecraft = Minecraft.getInstance();
        font = minecraft.font;
        this.width = width;
        this.height = height;
        widgets.clear();
        init();
    }
    protected void init() {}
    public List<AbstractWidget> children() { return widgets; }
    protected <T extends AbstractWidget> T addRenderableWidget(T widget) { widgets.add(widget); return widget; }
    public void tick() {}

    public void extractBackground(GuiGraphicsExtractor g, int mx, int my, float partial) {}
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float partial) {
        for (var widget : widgets) widget.extractRenderState(g, mx, my, partial);
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (var widget : widgets) widget.setFocused(false);
        for (var widget : widgets) if (widget.mouseClicked(event, doubleClick)) { widget.setFocused(true); return true; }
        return false;
    }
    public boolean keyPressed(KeyEvent event) {
        // Escape always closes here, whereas Minecraft first asks shouldCloseOnEsc, and Tab does
        // not move focus as it does in Minecraft.
        if (event.key() == GLFW.GLFW_KEY_ESCAPE) { onClose(); return true; }
        for (var widget : widgets) if (widget.isFocused() && widget.keyPressed(event)) return true;
        return false;
    }
    public void onClose() { minecraft.gui.setScreen(null); }
    public void removed() {}
    public boolean isPauseScreen() { return true; }
}
