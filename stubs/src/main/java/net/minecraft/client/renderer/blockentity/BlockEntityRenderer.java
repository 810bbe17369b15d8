// Stand-in for Minecraft's BlockEntityRenderer: makes and extracts a render state per block entity; extracting and drawing are plain.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public interface BlockEntityRenderer<T extends BlockEntity, S extends BlockEntityRenderState> {
    S createRenderState();
    /**
     * This default records nothing, whereas Minecraft's default fills the state's position, block
     * state, type and light.
     */
    default void extractRenderState(T entity, S state, float partial, Vec3 camera, ModelFeatureRenderer.CrumblingOverlay overlay) {}
    void submit(S state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera);
    default AABB getRenderBoundingBox(T entity) { return new AABB(entity.getBlockPos()); }
}
