// Stand-in for Minecraft's MapItemSavedData: a map's scale, lock and 128x128 colours (map drawing stays plain).
package net.minecraft.world.level.saveddata.maps;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundMapItemDataPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class MapItemSavedData {
    public final byte scale;
    public final boolean locked;
    public byte[] colors = new byte[128 * 128];
    private final List<MapDecoration> decorations = new ArrayList<>();

    private MapItemSavedData(byte scale, boolean locked) { this.scale = scale; this.locked = locked; }

    /** A blank map; where it is centred is the game's map drawing, which stays plain. */
    public static MapItemSavedData createFresh(double x, double z, byte scale, boolean trackingPosition, boolean unlimitedTracking) {
        return new MapItemSavedData(scale, false);
    }

    public void setColor(int x, int z, byte color) { colors[x + z * 128] = color; }
    public Iterable<MapDecoration> getDecorations() { return decorations; }
    public void tickCarriedBy(Player player, ItemStack map, Entity frame) {}
    public Packet<?> getUpdatePacket(MapId id, Player player) {
        return new ClientboundMapItemDataPacket(id, scale, locked, List.copyOf(decorations), new MapPatch(0, 0, 128, 128, colors.clone()));
    }

    public record MapPatch(int startX, int startY, int width, int height, byte[] mapColors) {}
}
