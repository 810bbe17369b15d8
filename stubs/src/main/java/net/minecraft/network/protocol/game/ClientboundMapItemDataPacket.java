// Stand-in for Minecraft's ClientboundMapItemDataPacket: a map's id, scale, lock, decorations and changed pixels.
package net.minecraft.network.protocol.game;

import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.saveddata.maps.MapDecoration;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public record ClientboundMapItemDataPacket(MapId mapId, byte scale, boolean locked, List<MapDecoration> decorations,
        MapItemSavedData.MapPatch colorPatch) implements Packet<Object> {}
