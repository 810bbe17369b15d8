// Stand-in for Minecraft's PictureInPictureRenderState: a GUI area drawn by a picture-in-picture renderer; bounds are the area
// (nothing clips on the stand-in, so the scissor is always null).
package net.minecraft.client.renderer.state.gui.pip;

import net.minecraft.client.gui.navigation.ScreenRectangle;

public interface PictureInPictureRenderState {
    ScreenRectangle bounds();

    static ScreenRectangle getBounds(int x0, int y0, int x1, int y1, ScreenRectangle scissor) { return new ScreenRectangle(x0, y0, x1 - x0, y1 - y0); }
}
