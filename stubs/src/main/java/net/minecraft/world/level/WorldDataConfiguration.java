// Stand-in for Minecraft's WorldDataConfiguration: a world's data packs and features (one default, nothing in it).
package net.minecraft.world.level;

public final class WorldDataConfiguration {
    public static final WorldDataConfiguration DEFAULT = new WorldDataConfiguration();
    private WorldDataConfiguration() {}
}
