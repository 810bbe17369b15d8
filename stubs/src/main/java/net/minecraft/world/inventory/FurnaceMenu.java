// Stand-in for Minecraft's FurnaceMenu: the furnace's slots and progress; the cooking is the block entity's.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class FurnaceMenu extends AbstractFurnaceMenu {
    public FurnaceMenu(int id, Inventory inventory) { this(id, inventory, new SimpleContainer(3), new SimpleContainerData(4)); }
    public FurnaceMenu(int id, Inventory inventory, Container container, ContainerData data) { super(MenuType.FURNACE, id, inventory, container, data); }
}
