// Stand-in for Minecraft's Screenshot: no screenshots are taken on the stand-in (nothing is rendered).
package net.minecraft.client;

import java.io.File;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;

public final class Screenshot {
    public static void grab(File directory, String name, Object target, int downscale, Consumer<Component> done) {}
}
