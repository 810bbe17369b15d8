// Stand-in for Minecraft's PictureInPictureRenderState: a GUI area drawn by a picture-in-picture renderer; bounds are the area,
// cut to the scissor when there is one.
package net.minecraft.client.renderer.state.gui.pip;

import net.minecraft.client.gui.navigation.ScreenRectangle;

public interface PictureInPictureRenderState {
    ScreenRectangle bounds();

    static ScreenRectangle getBounds(int x0, int y0, int x1, int y1, ScreenRectangle scissor) {
        if (scissor != null) {
            x0 = Math.max(x0, scissor.left()); y0 = Math.max(y0, scissor.top());
            x1 = Math.min(x1, scissor.left() + scissor.width()); y1 = Math.min(y1, scissor.top() + scissor.height());
            if (x1 <= x0 || y1 <= y0) return null;
        }
        return new ScreenRectangle(x0, y0, x1 - x0, y1 - y0);
    }
}
