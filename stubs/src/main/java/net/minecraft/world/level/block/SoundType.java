// Stand-in for Minecraft's SoundType: a named material sound set, compared by identity.
package net.minecraft.world.level.block;

public final class SoundType {
    public static final SoundType WOOD = new SoundType("wood"), STONE = new SoundType("stone"), WOOL = new SoundType("wool"),
            METAL = new SoundType("metal"), GLASS = new SoundType("glass");
    private final String name;

    private SoundType(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
