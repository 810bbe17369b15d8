// Stand-in for Minecraft's LocalPlayer: the client's player; closing its menu also closes the server player's menu it mirrors.
package net.minecraft.client.player;

import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final Connection connection = new Connection();

    public LocalPlayer(ClientLevel level) { super(level); }

    @Override public void closeContainer() {
        var server = Minecraft.getInstance().gameMode.serverPlayer();
        if (server != null && server.containerMenu.clientCopy == containerMenu && containerMenu != inventoryMenu) server.closeContainer();
        containerMenu = inventoryMenu;
    }

    public static final class Connection {
        // Feature flags are not modelled.
        public Set<String> enabledFeatures() { return Set.of(); }
    }
}
