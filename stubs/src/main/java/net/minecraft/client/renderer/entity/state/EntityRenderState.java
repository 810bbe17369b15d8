// Stand-in for Minecraft's EntityRenderState: what every entity render state holds (light).
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
    // Lighting is not computed on the stand-in.
    public int lightCoords;
}
