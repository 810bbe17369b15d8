// Stand-in for Minecraft's MapRenderer: copies a map's id and pixels into its render state; drawing is plain.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.state.MapRenderState;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public final class MapRenderer {
    public void extractRenderState(MapId id, MapItemSavedData data, MapRenderState state) {
        state.id = id;
        state.colors = data.colors.clone();
    }
    public void render(MapRenderState state, PoseStack pose, SubmitNodeCollector collector, boolean inFrame, int light) {}
}
