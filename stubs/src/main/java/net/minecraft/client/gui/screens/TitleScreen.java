// Stand-in for Minecraft's TitleScreen: an empty screen; the stand-in client starts in a loaded world, not on it.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() { super(Component.empty()); }
}
