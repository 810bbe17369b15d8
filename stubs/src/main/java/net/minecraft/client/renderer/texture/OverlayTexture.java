// Stand-in for Minecraft's OverlayTexture: the "no overlay" value renderers pass on; overlays are not drawn.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    public static final int NO_OVERLAY = 0;
}
