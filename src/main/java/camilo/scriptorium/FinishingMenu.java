/*
 * A single-recipe bench menu that turns the item in input slot 0 plus a honeycomb in input slot 1
 * into a customized item previewed in one result slot. The chosen finish and pattern are indices
 * held in synced data slots and set through menu button clicks. Each input change or button choice
 * runs refresh, which rebuilds the result from the inputs and those indices. Taking the result
 * consumes one of each input, and inputs go back to the player when the menu closes.
 */
package camilo.scriptorium;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.TypedEntityData;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class FinishingMenu extends AbstractContainerMenu {
    private final ContainerLevelAccess access;
    /**
     * Every change to either input, including player edits, re-derives the preview through
     * refresh.
     */
    private final SimpleContainer inputs = new SimpleContainer(2) {
        @Override
        public void setChanged() {
            super.setChanged();
            // result is still null while the field initializers run
            if (result != null) refresh();
        }
    };
    private final SimpleContainer result = new SimpleContainer(1);
    /**
     * Both indices start at 0 and are registered as data slots so the client screen can read the
     * same values.
     */
    private final DataSlot finish = DataSlot.standalone(), pattern = DataSlot.standalone();

    public FinishingMenu(int id, Inventory inv, BlockPos pos) {
        super(Content.FINISHING.get(), id);
        access = ContainerLevelAccess.create(inv.player.level(), pos);
        addDataSlot(finish);
        addDataSlot(pattern);
        addSlot(new Slot(inputs, 0, 26, 38));
        addSlot(new Slot(inputs, 1, 62, 38) {
            @Override public boolean mayPlace(ItemStack s) { return s.is(Items.HONEYCOMB); }
        });
        addSlot(new Slot(result, 0, 198, 38) {
            @Override public boolean mayPlace(ItemStack s) { return false; }
            @Override public boolean mayPickup(Player p) {
                // Recomputes the customization instead of trusting the stored preview, so a stale
                // result cannot be taken after the inputs stop producing one.
                return !p.isSpectator() && stillValid(p) && !result.isEmpty()
                        && inputs.getItem(1).is(Items.HONEYCOMB)
                        && !Content.customized(inputs.getItem(0), finish.get(), pattern.get()).isEmpty();
            }
            @Override public void onTake(Player p, ItemStack s) {
                // Inputs are consumed before refresh so the next preview is built from what
                // remains.
                inputs.removeItem(0, 1);
                inputs.removeItem(1, 1);
                refresh();
                super.onTake(p, s);
            }
        });
        // Player slots occupy menu indices 3 to 38 (main inventory rows, then hotbar), which
        // quickMoveStack relies on when it treats index below 3 as a bench slot.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(inv, col + row * 9 + 9, 42 + col * 18, 158 + row * 18));
        for (int col = 0; col < 9; col++)
            addSlot(new Slot(inv, col, 42 + col * 18, 216));
    }

    public int finish() {
        return finish.get();
    }

    public int pattern() {
        return pattern.get();
    }

    public String[] patterns() {
        return Content.patterns(inputs.getItem(0));
    }

    private void refresh() {
        String[] options = patterns();
        // Clamps a stale index when the new input offers fewer patterns, for example index 4 with
        // three options becomes 0.
        if (pattern.get() >= options.length) pattern.set(0);
        ItemStack next = inputs.getItem(1).is(Items.HONEYCOMB)
                ? Content.customized(inputs.getItem(0), finish.get(), pattern.get()) : ItemStack.EMPTY;
        result.setItem(0, next);
        broadcastChanges();
    }

    // 200 finishes in bulk, 100 and up picks a pattern, 0 and up picks a finish
    @Override
    public boolean clickMenuButton(Player p, int button) {
        if (!stillValid(p) || p.isSpectator()) return false;
        if (button == 200) {
            if (!batchAllowed()) return false;
            boolean moved = false;
            // Each pass shift-moves the result slot, index 2, into the inventory, stopping after
            // 64 takes, when batching is no longer allowed, or when nothing moves.
            for (int i = 0; i < 64 && batchAllowed() && !quickMoveStack(p, 2).isEmpty(); i++) moved = true;
            return moved;
        } else if (button >= 100 && button < 100 + patterns().length) {
            pattern.set(button - 100);
        } else if (button >= 0 && button < Content.FINISHES.length) {
            finish.set(button);
        } else {
            return false;
        }
        refresh();
        return true;
    }

    public boolean batchAllowed() {
        ItemStack input = inputs.getItem(0);
        // Batching needs a current result and an input that stacks beyond one.
        if (result.isEmpty() || input.getMaxStackSize() <= 1) return false;
        ItemContainerContents contents = input.get(DataComponents.CONTAINER);
        if (contents != null && contents.nonEmptyItems().iterator().hasNext()) return false;
        TypedEntityData<BlockEntityType<?>> data = input.get(DataComponents.BLOCK_ENTITY_DATA);
        // Inputs holding container contents, or block entity data other than furniture with an
        // empty item list, are refused.
        return data == null || (data.type() == Content.FURNITURE.get()
                && data.getUnsafe().getListOrEmpty("Items").isEmpty());
    }

    @Override
    public ItemStack quickMoveStack(Player p, int index) {
        if (index < 0 || index >= slots.size()) return ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (!slot.hasItem() || !slot.mayPickup(p)) return ItemStack.EMPTY;
        ItemStack moving = slot.getItem().copy();
        ItemStack original = moving.copy();
        // Bench slots move into the player inventory filling from its end, honeycomb goes only to
        // slot 1, and any other item goes to slot 0.
        boolean moved = index < 3
                ? moveItemStackTo(moving, 3, slots.size(), true)
                : moving.is(Items.HONEYCOMB)
                ? moveItemStackTo(moving, 1, 2, false)
                : moveItemStackTo(moving, 0, 1, false);
        if (!moved) return ItemStack.EMPTY;
        slot.setByPlayer(moving);
        slot.setChanged();
        // Passing the full original to onTake lets the result slot consume its inputs as a normal
        // take would.
        slot.onTake(p, original);
        return original;
    }

    @Override
    public boolean stillValid(Player p) {
        return AbstractContainerMenu.stillValid(access, p, Content.BENCH.get());
    }

    @Override
    public void removed(Player p) {
        super.removed(p);
        // Only the inputs are returned, since the result is derived from them.
        access.execute((l, pos) -> clearContainer(p, inputs));
    }

    @Override
    public void slotsChanged(Container container) {
        refresh();
    }
}
