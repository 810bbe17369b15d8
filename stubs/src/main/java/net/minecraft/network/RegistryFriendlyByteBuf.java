// Stand-in for Minecraft's RegistryFriendlyByteBuf: the byte buffer menus' extra data is written to.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
