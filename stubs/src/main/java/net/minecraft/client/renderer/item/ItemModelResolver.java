// Stand-in for Minecraft's ItemModelResolver: resolves a stack into a render state; a block item's model box is its block's
// shape bounds (models are not loaded), any other item's a unit cube.
package net.minecraft.client.renderer.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public final class ItemModelResolver {
    public void updateForTopItem(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context, Level level, LivingEntity owner, int seed) {
        state.clear();
        if (stack.isEmpty()) return;
        state.stack = stack.copy();
        state.box = new AABB(0, 0, 0, 1, 1, 1);
        if (level != null && stack.getItem() instanceof BlockItem item) {
            var shape = item.getBlock().defaultBlockState().getShape(level, BlockPos.ZERO);
            if (!shape.isEmpty()) state.box = shape.bounds();
        }
    }
}
