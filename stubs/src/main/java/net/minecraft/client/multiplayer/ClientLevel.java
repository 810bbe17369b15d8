// Stand-in for Minecraft's ClientLevel: the client's own level (a plain Level on the client side).
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    @Override public boolean isClientSide() { return true; }
}
