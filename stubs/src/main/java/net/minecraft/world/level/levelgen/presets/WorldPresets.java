// Stand-in for Minecraft's WorldPresets: world creation stays plain, so the normal dimensions are nothing.
package net.minecraft.world.level.levelgen.presets;

import net.minecraft.core.HolderLookup;

public final class WorldPresets {
    public static Object createNormalWorldDimensions(HolderLookup.Provider registries) { return null; }
    private WorldPresets() {}
}
