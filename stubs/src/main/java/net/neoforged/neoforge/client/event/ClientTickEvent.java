// Stand-in for NeoForge's ClientTickEvent: posted on the game bus after each client tick (Minecraft.tick()).
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    public static final class Post extends ClientTickEvent {}
}
