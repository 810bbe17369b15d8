// Stand-in for Minecraft's EditBox: a text field with value, responder, hint and focus; typed text is inserted at the end,
// Backspace deletes the last character.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }
    public String getValue() { return value; }
    public void setValue(String value) {
        this.value = value;
        if (responder != null) responder.accept(value);
    }
    /**
     * Unlike Minecraft's EditBox, text always goes at the end and no 32-character default limit or
     * filter is applied.
     */
    public void insertText(String text) { setValue(value + text); }
    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    public void setHint(Component hint) { this.hint = hint; }

    /**
     * Only Backspace is handled here, always removing the last character, whereas Minecraft also
     * moves a cursor with arrow keys and deletes at it.
     */
    @Override public boolean keyPressed(KeyEvent event) {
        if (!isFocused() || !active || event.key() != GLFW.GLFW_KEY_BACKSPACE) return false;
        if (!value.isEmpty()) setValue(value.substring(0, value.length() - 1));
        return true;
    }
    // The hint shows only while the box is empty and unfocused.
    @Override protected void extractContents(GuiGraphicsExtractor g, int mx, int my, float partial) {
        g.fill(getX(), getY(), getX() + width, getY() + height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        g.fill(getX() + 1, getY() + 1, getX() + width - 1, getY() + height - 1, 0xFF000000);
        if (!value.isEmpty() || isFocused()) g.text(font, font.plainSubstrByWidth(value, width - 8), getX() + 4, getY() + (height - 8) / 2, 0xFFE0E0E0, true);
        else if (hint != null) g.text(font, hint, getX() + 4, getY() + (height - 8) / 2, 0xFF707070, false);
    }
}
