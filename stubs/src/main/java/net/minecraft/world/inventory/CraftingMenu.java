// Stand-in for Minecraft's CraftingMenu: result slot 0 and a 3x3 grid in slots 1-9; no recipes.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class CraftingMenu extends VanillaMenu {
    public CraftingMenu(int id, Inventory inventory) { this(id, inventory, ContainerLevelAccess.NULL); }
    public CraftingMenu(int id, Inventory inventory, ContainerLevelAccess access) { super(MenuType.CRAFTING, id, inventory, 10, 0); }
}
