// Stand-in for Minecraft's BlockSetType: a named wood set; only its name is kept.
package net.minecraft.world.level.block.state.properties;

public record BlockSetType(String name) {
    public static final BlockSetType OAK = new BlockSetType("oak");
}
