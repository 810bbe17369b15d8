// Stand-in for Minecraft's Style: just the text colour (RGB, or null for the default).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(Integer color) {
    public static final Style EMPTY = new Style(null);
    public Style applyFormat(ChatFormatting format) { return new Style(format.getColor()); }
}
