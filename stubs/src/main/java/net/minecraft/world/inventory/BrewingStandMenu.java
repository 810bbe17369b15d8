// Stand-in for Minecraft's BrewingStandMenu: three bottles, ingredient and fuel over the stand's container; no brewing.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class BrewingStandMenu extends VanillaMenu {
    public BrewingStandMenu(int id, Inventory inventory) { this(id, inventory, new SimpleContainer(5), new SimpleContainerData(2)); }
    public BrewingStandMenu(int id, Inventory inventory, Container container, ContainerData data) { super(MenuType.BREWING_STAND, id, inventory, container, data, -1); }
}
