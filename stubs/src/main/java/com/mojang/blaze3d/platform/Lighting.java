// Stand-in for Minecraft's Lighting: the lighting setups renderers ask for; nothing is lit on the stand-in.
package com.mojang.blaze3d.platform;

public final class Lighting {
    public enum Entry { ITEMS_3D }
    public void setupFor(Entry entry) {}
}
