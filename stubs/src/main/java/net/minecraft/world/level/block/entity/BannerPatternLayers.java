// Stand-in for Minecraft's BannerPatternLayers: a banner's pattern layers, as a value (no loom weaves them here).
package net.minecraft.world.level.block.entity;

import java.util.List;

public record BannerPatternLayers(List<?> layers) {}
