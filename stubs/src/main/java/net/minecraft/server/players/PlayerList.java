// Stand-in for Minecraft's PlayerList: empty, as players live in their ServerLevel on the stand-in.
package net.minecraft.server.players;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    public ServerPlayer getPlayer(UUID id) { return null; }
}
