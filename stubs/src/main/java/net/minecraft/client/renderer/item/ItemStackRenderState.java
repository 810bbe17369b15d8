// Stand-in for Minecraft's ItemStackRenderState: the stack an item model was resolved for and the model's bounding box.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

public final class ItemStackRenderState {
    ItemStack stack = ItemStack.EMPTY;
    AABB box = new AABB(0, 0, 0, 0, 0, 0);

    public ItemStack stack() { return stack; }
    public boolean isEmpty() { return stack.isEmpty(); }
    public void clear() { stack = ItemStack.EMPTY; box = new AABB(0, 0, 0, 0, 0, 0); }
    public AABB getModelBoundingBox() { return box; }
    public void submit(PoseStack pose, SubmitNodeCollector collector, int light, int overlay, int outlineColor) {}
}
