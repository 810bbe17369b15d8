// Stand-in for Minecraft's LoomMenu: banner, dye, pattern and the result in slot 3; no weaving.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class LoomMenu extends VanillaMenu {
    public LoomMenu(int id, Inventory inventory) { this(id, inventory, ContainerLevelAccess.NULL); }
    public LoomMenu(int id, Inventory inventory, ContainerLevelAccess access) { super(MenuType.LOOM, id, inventory, 4, 3); }
}
