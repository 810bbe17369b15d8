// Stand-in for Minecraft's RandomSource: a java.util.Random behind the one call in use.
package net.minecraft.util;

public interface RandomSource {
    int nextInt(int bound);

    static RandomSource create() { return new java.util.Random()::nextInt; }
}
