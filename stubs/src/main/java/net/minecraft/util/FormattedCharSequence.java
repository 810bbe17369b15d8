// Stand-in for Minecraft's FormattedCharSequence: a styled run of text that can be read back.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

public record FormattedCharSequence(String text, Style style) {
    public static FormattedCharSequence forward(String text, Style style) { return new FormattedCharSequence(text, style); }
    public String getString() { return text; }
}
