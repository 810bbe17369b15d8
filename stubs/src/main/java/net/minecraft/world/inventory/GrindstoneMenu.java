// Stand-in for Minecraft's GrindstoneMenu: two inputs and the result in slot 2; no repairing.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class GrindstoneMenu extends VanillaMenu {
    public GrindstoneMenu(int id, Inventory inventory) { this(id, inventory, ContainerLevelAccess.NULL); }
    public GrindstoneMenu(int id, Inventory inventory, ContainerLevelAccess access) { super(MenuType.GRINDSTONE, id, inventory, 3, 2); }
}
