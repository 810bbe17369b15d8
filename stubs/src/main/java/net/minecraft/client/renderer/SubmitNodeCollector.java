// Stand-in for Minecraft's SubmitNodeCollector: keeps the texts renderers submit (other submissions are not drawn).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.util.FormattedCharSequence;

public class SubmitNodeCollector {
    public record Text(String text, float x, float y, int color, int background) {}
    public final List<Text> texts = new ArrayList<>();

    public void submitText(PoseStack pose, float x, float y, FormattedCharSequence text, boolean shadow, Font.DisplayMode mode, int light, int color, int background, int outline) {
        texts.add(new Text(text.getString(), x, y, color, background));
    }
}
