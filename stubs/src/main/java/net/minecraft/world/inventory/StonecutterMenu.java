// Stand-in for Minecraft's StonecutterMenu: input and the result in slot 1; no recipes.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class StonecutterMenu extends VanillaMenu {
    public StonecutterMenu(int id, Inventory inventory) { this(id, inventory, ContainerLevelAccess.NULL); }
    public StonecutterMenu(int id, Inventory inventory, ContainerLevelAccess access) { super(MenuType.STONECUTTER, id, inventory, 2, 1); }
}
