// Stand-in for Minecraft's Font: a fixed-width font (6 pixels a character) that measures, cuts to width and wraps by words.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class Font {
    public static final int CHAR_WIDTH = 6;
    public enum DisplayMode { NORMAL }

    public int width(String text) { return text.length() * CHAR_WIDTH; }
    public int width(Component text) { return width(text.getString()); }
    public String plainSubstrByWidth(String text, int width) { return text.substring(0, Math.clamp(width / CHAR_WIDTH, 0, text.length())); }

    // Greedy word wrap; a word longer than a line is cut into line-sized pieces.
    public List<FormattedCharSequence> split(Component text, int width) {
        var lines = new ArrayList<FormattedCharSequence>();
        int max = Math.max(1, width / CHAR_WIDTH);
        for (var paragraph : text.getString().split("\n", -1)) {
            var line = new StringBuilder();
            for (var word : paragraph.split(" ")) {
                if (!line.isEmpty() && line.length() + 1 + word.length() > max) { lines.add(FormattedCharSequence.forward(line.toString(), text.getStyle())); line.setLength(0); }
                for (; word.length() > max; word = word.substring(max)) lines.add(FormattedCharSequence.forward(word.substring(0, max), text.getStyle()));
                line.append(line.isEmpty() ? "" : " ").append(word);
            }
            lines.add(FormattedCharSequence.forward(line.toString(), text.getStyle()));
        }
        return lines;
    }
}
