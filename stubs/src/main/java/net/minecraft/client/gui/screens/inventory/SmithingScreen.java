// Stand-in for Minecraft's SmithingScreen: a plain container screen over the smithing menu (no vanilla screens are registered).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.SmithingMenu;

public class SmithingScreen extends AbstractContainerScreen<SmithingMenu> {
    public SmithingScreen(SmithingMenu menu, Inventory inventory, Component title) { super(menu, inventory, title, 176, 166); }
}
