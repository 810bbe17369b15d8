// Stand-in for Minecraft's CartographyTableMenu: map, extra item and the result in slot 2; no map changes.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class CartographyTableMenu extends VanillaMenu {
    public CartographyTableMenu(int id, Inventory inventory) { this(id, inventory, ContainerLevelAccess.NULL); }
    public CartographyTableMenu(int id, Inventory inventory, ContainerLevelAccess access) { super(MenuType.CARTOGRAPHY_TABLE, id, inventory, 3, 2); }
}
