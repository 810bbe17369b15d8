// Stand-in for Minecraft's DamageSource: what hurt an entity (nothing deals damage in the stand-in).
package net.minecraft.world.damagesource;

public class DamageSource {}
