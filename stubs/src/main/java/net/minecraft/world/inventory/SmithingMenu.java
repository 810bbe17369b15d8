// Stand-in for Minecraft's SmithingMenu: template, base, addition and result (slot 3); valid through isValidBlock.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

public class SmithingMenu extends VanillaMenu {
    private final ContainerLevelAccess access;

    public SmithingMenu(int id, Inventory inventory) { this(id, inventory, ContainerLevelAccess.NULL); }
    public SmithingMenu(int id, Inventory inventory, ContainerLevelAccess access) { super(MenuType.SMITHING, id, inventory, 4, 3); this.access = access; }

    // The stand-in has no vanilla smithing table, so only an override accepts a block.
    protected boolean isValidBlock(BlockState state) { return false; }
    @Override public boolean stillValid(Player player) {
        return access.evaluate((level, pos) -> isValidBlock(level.getBlockState(pos)) && player.canInteractWithBlock(pos, 4.0), true);
    }
}
