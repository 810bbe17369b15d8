// Stand-in for Minecraft's PictureInPictureRenderer: what a picture-in-picture renderer declares; nothing is drawn to a texture.
package net.minecraft.client.gui.render.pip;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState;

public abstract class PictureInPictureRenderer<T extends PictureInPictureRenderState> {
    public abstract Class<T> getRenderStateClass();
    protected abstract float getTranslateY(int height, int guiScale);
    protected abstract String getTextureLabel();
    protected abstract void renderToTexture(T state, PoseStack pose, SubmitNodeCollector collector);
}
