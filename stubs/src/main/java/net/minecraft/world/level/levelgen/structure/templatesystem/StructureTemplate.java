// Stand-in for Minecraft's StructureTemplate: only the size of the filled area is kept.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class StructureTemplate {
    private Vec3i size = new Vec3i(0, 0, 0);

    public void fillFromWorld(Level level, BlockPos origin, Vec3i size, boolean withEntities, List<Block> ignored) { this.size = size; }
    public Vec3i getSize() { return size; }
}
