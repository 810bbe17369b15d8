// Stand-in for Minecraft's BlockEntityRenderState: what every block entity render state holds (light).
package net.minecraft.client.renderer.blockentity.state;

public class BlockEntityRenderState {
    // Lighting is not computed on the stand-in.
    public int lightCoords;
}
