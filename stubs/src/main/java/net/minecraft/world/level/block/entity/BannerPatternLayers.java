// Stand-in for Minecraft's BannerPatternLayers: a banner's pattern layers, as a value.
package net.minecraft.world.level.block.entity;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.DyeColor;

public record BannerPatternLayers(List<Layer> layers) {
    public static final BannerPatternLayers EMPTY = new BannerPatternLayers(List.of());

    public record Layer(Identifier pattern, DyeColor color) {}
}
