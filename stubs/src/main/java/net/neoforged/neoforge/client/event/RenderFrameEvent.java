// Stand-in for NeoForge's RenderFrameEvent: posted on the game bus after a frame (the stand-in draws no frames itself).
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class RenderFrameEvent extends Event {
    public static final class Post extends RenderFrameEvent {}
}
