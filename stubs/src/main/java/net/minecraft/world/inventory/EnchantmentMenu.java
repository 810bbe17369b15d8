// Stand-in for Minecraft's EnchantmentMenu: item and lapis slots and the three offer costs; no enchanting.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class EnchantmentMenu extends VanillaMenu {
    public final int[] costs = new int[3];

    public EnchantmentMenu(int id, Inventory inventory) { this(id, inventory, ContainerLevelAccess.NULL); }
    public EnchantmentMenu(int id, Inventory inventory, ContainerLevelAccess access) { super(MenuType.ENCHANTMENT, id, inventory, 2, -1); }
}
