// Stand-in for Minecraft's vanilla menus, their shared part: a container's slots in a row (one may be output only),
// the player's inventory and the container's data; valid while the container is. Their recipes and rules are the game's.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

abstract class VanillaMenu extends AbstractContainerMenu {
    protected final Container container;

    VanillaMenu(MenuType<?> type, int id, Inventory inventory, int size, int resultSlot) { this(type, id, inventory, new SimpleContainer(size), null, resultSlot); }
    VanillaMenu(MenuType<?> type, int id, Inventory inventory, Container container, ContainerData data, int resultSlot) {
        super(type, id);
        this.container = container;
        for (int i = 0; i < container.getContainerSize(); i++) {
            addSlot(i != resultSlot ? new Slot(container, i, 8 + i * 18, 20) : new Slot(container, i, 8 + i * 18, 20) {
                @Override public boolean mayPlace(ItemStack stack) { return false; }
            });
        }
        if (inventory != null) addStandardInventorySlots(inventory, 8, 84);
        if (data != null) addDataSlots(data);
    }

    @Override public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }
    @Override public boolean stillValid(Player player) { return container.stillValid(player); }
}
