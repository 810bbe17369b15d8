// Stand-in for Minecraft's RenderPipelines: names of the pipelines the GUI draws with; nothing is rendered.
package net.minecraft.client.renderer;

public final class RenderPipelines {
    public record Pipeline(String name) {}
    public static final Pipeline GUI_TEXTURED = new Pipeline("gui_textured");
}
