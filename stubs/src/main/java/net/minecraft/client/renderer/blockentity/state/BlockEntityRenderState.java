// Stand-in for Minecraft's BlockEntityRenderState: what every block entity render state holds (position, state, type, light).
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityRenderState {
    public BlockPos blockPos = BlockPos.ZERO;
    public BlockState blockState;
    public BlockEntityType<?> blockEntityType;
    // Lighting is not computed on the stand-in.
    public int lightCoords;
}
