/*
 * Supplies titles and menus for furniture that stands in for vanilla workstations, reusing the
 * vanilla crafting, smithing, grindstone, loom, stonecutter and cartography menus. Each menu is an
 * anonymous subclass whose validity check tests for the given furniture block at the position
 * instead of the vanilla block. As a result, the menu stays open while that block remains and the
 * player is in range.
 */
package camilo.scriptorium;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CartographyTableMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.inventory.LoomMenu;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.inventory.StonecutterMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class Workstations {
    public static Component title(FurnitureKind kind, Block block) {
        // Smithing benches reuse the vanilla upgrade title key; every other kind is titled with
        // its block's name.
        return Component.translatable(kind == FurnitureKind.SMITHING_BENCH ? "container.upgrade"
                : block.getDescriptionId());
    }

    public static AbstractContainerMenu create(FurnitureKind kind, int id, Inventory inv, Level level, BlockPos pos,
            Block block) {
        // One access object serves both the menu's own logic and the overridden checks.
        ContainerLevelAccess access = ContainerLevelAccess.create(level, pos);
        return switch (kind) {
            case CRAFTING_DESK -> new CraftingMenu(id, inv, access) {
                @Override
                public boolean stillValid(Player player) {
                    return stillValid(access, player, block);
                }
            };
            // Smithing overrides isValidBlock rather than stillValid, because its vanilla base
            // class checks the block at the position through that hook.
            case SMITHING_BENCH -> new SmithingMenu(id, inv, access) {
                @Override
                protected boolean isValidBlock(BlockState state) {
                    return state.is(block);
                }
            };
            case REPAIR_BENCH -> new GrindstoneMenu(id, inv, access) {
                @Override
                public boolean stillValid(Player player) {
                    return stillValid(access, player, block);
                }
            };
            case LOOM_DESK -> new LoomMenu(id, inv, access) {
                @Override
                public boolean stillValid(Player player) {
                    return stillValid(access, player, block);
                }
            };
            case MASON_TABLE -> new StonecutterMenu(id, inv, access) {
                @Override
                public boolean stillValid(Player player) {
                    return stillValid(access, player, block);
                }
            };
            case CARTOGRAPHY_DESK -> new CartographyTableMenu(id, inv, access) {
                @Override
                public boolean stillValid(Player player) {
                    return stillValid(access, player, block);
                }
            };
            // Callers must pass only kinds listed above; any other kind is rejected here.
            default -> throw new IllegalArgumentException("Not a workstation: " + kind);
        };
    }

    /**
     * Static helpers only; never instantiated.
     */
    private Workstations() {
    }
}
