// Stand-in for Minecraft's LevelResource: a named folder of a saved world.
package net.minecraft.world.level.storage;

public record LevelResource(String id) {
    public static final LevelResource ROOT = new LevelResource(".");
}
