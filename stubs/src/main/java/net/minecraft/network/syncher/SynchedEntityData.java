// Stand-in for Minecraft's SynchedEntityData: entity data synced to clients; nothing is synced in the stand-in.
package net.minecraft.network.syncher;

public class SynchedEntityData {
    public static class Builder {}
}
