// Stand-in for NeoForge's RenderGuiEvent: posted on the game bus with the graphics the HUD is drawn into.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.neoforged.bus.api.Event;

public abstract class RenderGuiEvent extends Event {
    private final GuiGraphicsExtractor graphics;
    protected RenderGuiEvent(GuiGraphicsExtractor graphics) { this.graphics = graphics; }
    public GuiGraphicsExtractor getGuiGraphics() { return graphics; }

    public static final class Post extends RenderGuiEvent {
        public Post(GuiGraphicsExtractor graphics) { super(graphics); }
    }
}
