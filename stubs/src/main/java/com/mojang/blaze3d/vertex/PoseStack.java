// Stand-in for Minecraft's PoseStack: takes the transforms renderers make; rendering is plain, so no matrix is kept.
package com.mojang.blaze3d.vertex;

import com.mojang.math.Axis;
import org.joml.Quaternionf;

public final class PoseStack {
    public void pushPose() {}
    public void popPose() {}
    public void translate(double x, double y, double z) {}
    public void scale(float x, float y, float z) {}
    public void rotate(Quaternionf rotation) {}
    public void rotateDegrees(Axis axis, float degrees) {}
}
