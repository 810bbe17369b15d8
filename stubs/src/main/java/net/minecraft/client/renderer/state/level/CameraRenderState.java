// Stand-in for Minecraft's CameraRenderState: the camera's orientation handed to renderers.
package net.minecraft.client.renderer.state.level;

import org.joml.Quaternionf;

public class CameraRenderState {
    public Quaternionf orientation = new Quaternionf();
}
