// Stand-in for Minecraft's AbstractFurnaceMenu: input, fuel and result over the furnace's container and progress data.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public abstract class AbstractFurnaceMenu extends VanillaMenu {
    protected AbstractFurnaceMenu(MenuType<?> type, int id, Inventory inventory, Container container, ContainerData data) { super(type, id, inventory, container, data, 2); }
}
