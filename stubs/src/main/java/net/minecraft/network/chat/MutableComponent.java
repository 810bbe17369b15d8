// Stand-in for Minecraft's MutableComponent: literal text or a translation key with arguments, and a style.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public final class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");
    private final String text;
    // null for literal text; otherwise the translation key's arguments
    private final Object[] args;
    private Style style = Style.EMPTY;

    MutableComponent(String text, Object[] args) { this.text = text; this.args = args; }

    public MutableComponent withStyle(ChatFormatting format) { style = style.applyFormat(format); return this; }
    @Override public Style getStyle() { return style; }
    @Override public String getString() { return args == null ? text : format(Language.getInstance().getOrDefault(text)); }

    // %s, %d and %n$s take the arguments in order or by position; components give their own text.
    private String format(String pattern) {
        Matcher m = ARG.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String replacement = "%";
            if (!m.group(2).equals("%")) {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                Object arg = i < args.length ? args[i] : "";
                replacement = arg instanceof Component c ? c.getString() : String.valueOf(arg);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        return m.appendTail(out).toString();
    }

    @Override public boolean equals(Object o) { return o instanceof MutableComponent c && text.equals(c.text) && Arrays.equals(args, c.args) && style.equals(c.style); }
    @Override public int hashCode() { return Objects.hash(text, Arrays.hashCode(args), style); }
    @Override public String toString() { return getString(); }
}
