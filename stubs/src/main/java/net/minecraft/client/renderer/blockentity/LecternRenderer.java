// Stand-in for Minecraft's LecternRenderer: its state shows a book when the lectern block holds one; drawing is plain.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.LecternRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.phys.Vec3;

public class LecternRenderer implements BlockEntityRenderer<LecternBlockEntity, LecternRenderState> {
    public LecternRenderer(BlockEntityRendererProvider.Context context) {}

    @Override public LecternRenderState createRenderState() { return new LecternRenderState(); }
    @Override public void extractRenderState(LecternBlockEntity entity, LecternRenderState state, float partial, Vec3 camera, ModelFeatureRenderer.CrumblingOverlay overlay) {
        state.hasBook = entity.getBlockState().getValue(LecternBlock.HAS_BOOK);
    }
    /**
     * Draws nothing in this stub, unlike Minecraft, which renders the book model on the lectern
     * when hasBook is set.
     */
    @Override public void submit(LecternRenderState state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {}
}
