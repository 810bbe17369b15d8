// Stand-in for Minecraft's MapRenderState: the map id and a copy of its pixels, taken when the map is extracted.
package net.minecraft.client.renderer.state;

import net.minecraft.world.level.saveddata.maps.MapId;

public class MapRenderState {
    public MapId id;
    public byte[] colors;
}
