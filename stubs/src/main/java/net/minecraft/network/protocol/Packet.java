// Stand-in for Minecraft's Packet: something sent over a connection (kept by the receiver, never encoded).
package net.minecraft.network.protocol;

public interface Packet<T> {}
