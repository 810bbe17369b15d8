// Stand-in for Minecraft's ModelFeatureRenderer: only its crumbling overlay type, which renderers pass on (block breaking is not drawn).
package net.minecraft.client.renderer.feature;

public final class ModelFeatureRenderer {
    public record CrumblingOverlay() {}
}
