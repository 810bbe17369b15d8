// Stand-in for Minecraft's LevelReader: a BlockGetter that knows the world's height.
package net.minecraft.world.level;

public interface LevelReader extends BlockGetter {
    int getMaxY();
}
