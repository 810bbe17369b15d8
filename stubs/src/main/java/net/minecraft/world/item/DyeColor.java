// Stand-in for Minecraft's DyeColor: the dye colours in use.
package net.minecraft.world.item;

import java.util.Locale;

public enum DyeColor {
    WHITE, RED;

    public String getName() { return name().toLowerCase(Locale.ROOT); }
}
