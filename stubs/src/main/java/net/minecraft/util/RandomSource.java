// Stand-in for Minecraft's RandomSource: handed to updateShape; nothing here draws from it.
package net.minecraft.util;

public interface RandomSource {
    static RandomSource create() { return new RandomSource() {}; }
}
