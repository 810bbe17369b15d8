// Stand-in for Minecraft's CreativeModeInventoryScreen: an empty screen (the creative inventory is not rebuilt).
package net.minecraft.client.gui.screens.inventory;

import java.util.Set;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class CreativeModeInventoryScreen extends Screen {
    public CreativeModeInventoryScreen(Player player, Set<String> enabledFeatures, boolean operatorItems) { super(Component.empty()); }
}
