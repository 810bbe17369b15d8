/*
 * Draws a rotatable 3D preview of an item stack inside a GUI rectangle using the
 * picture-in-picture pipeline. draw resolves the stack's model into a fresh render state, sizes it
 * from its bounding box and submits a State, and renderToTexture later receives that State to
 * light, tilt, spin and center the model before submitting it.
 */
package camilo.scriptorium.client;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.render.pip.PictureInPictureRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class ModelPreview extends PictureInPictureRenderer<ModelPreview.State> {
    /**
     * Carries everything renderToTexture needs, and bounds clips the rectangle x0,y0 to x1,y1
     * against the scissor area captured when draw ran.
     */
    public record State(ItemStackRenderState item, float angle, int x0, int y0, int x1, int y1, float scale, ScreenRectangle scissorArea) implements PictureInPictureRenderState {
        @Override
        public ScreenRectangle bounds() { return PictureInPictureRenderState.getBounds(x0,y0,x1,y1,scissorArea); }
    }
    public static void draw(GuiGraphicsExtractor g, ItemStack stack, int x, int y, int w, int h, float angle) {
        // An empty stack submits nothing, so no preview is drawn.
        if (stack.isEmpty()) return;
        Minecraft mc=Minecraft.getInstance(); ItemStackRenderState r=new ItemStackRenderState();
        mc.getItemModelResolver().updateForTopItem(r, stack, ItemDisplayContext.NONE, mc.level, mc.player, 0);
        // scale so the model's diagonal fits inside the smaller side of the area
        AABB b=r.getModelBoundingBox(); double d=Math.sqrt(b.getXsize()*b.getXsize()+b.getYsize()*b.getYsize()+b.getZsize()*b.getZsize());
        // The diagonal is floored at 0.5 so a tiny or zero-size model cannot blow up the scale or
        // divide by zero; for a 64 by 48 area and a diagonal of 1.0, s is 48 × 0.84 / 1.0 = 40.32.
        float s=(float)(Math.min(w,h)*0.84/Math.max(.5,d));
        g.submitPictureInPictureRenderState(new State(r,angle,x,y,x+w,y+h,s,g.peekScissorStack()));
    }
    @Override public Class<State> getRenderStateClass() { return State.class; }
    /**
     * Returning half the texture height puts the origin at the vertical middle of the preview.
     */
    @Override protected float getTranslateY(int h, int gui) { return h/2f; }
    @Override protected String getTextureLabel() { return "scriptorium_model_preview"; }
    @Override protected void renderToTexture(State s, PoseStack pose, SubmitNodeCollector c) {
        Minecraft.getInstance().gameRenderer.lighting().setupFor(Lighting.Entry.ITEMS_3D);
        // Y and Z are flipped before the fixed 25-degree tilt and the angle spin.
        pose.scale(1,-1,-1); pose.rotateDegrees(Axis.XP,25); pose.rotateDegrees(Axis.YP,s.angle);
        // This translate is applied to the model before the rotations above, so the model turns
        // about its own bounding-box center.
        Vec3 center=s.item.getModelBoundingBox().getCenter(); pose.translate(-center.x,-center.y,-center.z);
        // 15728880 is full-bright packed light
        s.item.submit(pose,c,15728880,OverlayTexture.NO_OVERLAY,0);
    }
}
