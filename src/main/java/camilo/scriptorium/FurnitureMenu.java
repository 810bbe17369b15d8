/*
 * Lays out a furniture's slots as a display grid (6 wide for book kinds, 9 otherwise) above a
 * 9-wide storage grid, followed by 27 inventory slots and 9 hotbar slots. Menu indices 0 to
 * kind.slots-1 equal container indices, and player slots follow. The server wraps the
 * FurnitureEntity, while client builds a SimpleContainer of the same size. Buttons sort a section
 * or swap armour, and shift-click moves stacks between the furniture and the player.
 */
package camilo.scriptorium;

import java.util.ArrayList;
import java.util.Comparator;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class FurnitureMenu extends AbstractContainerMenu {
    public final FurnitureKind kind;
    private final Container storage;

    public static FurnitureMenu client(int id, Inventory inv, FurnitureKind kind) {
        return new FurnitureMenu(id, inv, new SimpleContainer(kind.slots), kind);
    }

    public FurnitureMenu(int id, Inventory inv, Container storage, FurnitureKind kind) {
        super(Content.STORAGE.get(), id);
        this.storage = storage;
        this.kind = kind;
        checkContainerSize(storage, kind.slots);
        int displayColumns = kind.books() ? 6 : 9;
        for (int i = 0; i < kind.slots; i++) {
            // Storage indices restart at zero: in JEWEL_CASE (24, 6), container slot 6 is column
            // 0, row 0 of the storage grid.
            int column = i < kind.displaySlots ? i % displayColumns : (i - kind.displaySlots) % 9;
            int row = i < kind.displaySlots ? i / displayColumns : (i - kind.displaySlots) / 9;
            int y = i < kind.displaySlots ? 32 + row * 18 : hiddenY(kind) + row * 18;
            addSlot(new Slot(storage, i, 8 + column * 18, y) {
                @Override
                public boolean mayPlace(ItemStack s) {
                    return FurnitureEntity.accepts(kind, getContainerSlot(), s);
                }

                @Override
                public int getMaxStackSize() {
                    // Caps display slots at 1 and storage slots at 64, whatever the container
                    // itself allows.
                    return getContainerSlot() < kind.displaySlots ? 1 : 64;
                }

                @Override
                public int getMaxStackSize(ItemStack s) {
                    return Math.min(getMaxStackSize(), s.getMaxStackSize());
                }
            });
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inv, col + row * 9 + 9, 8 + col * 18, inventoryY(kind) + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) addSlot(new Slot(inv, col, 8 + col * 18, inventoryY(kind) + 58));
    }

    public static int hiddenY(FurnitureKind kind) {
        // Adds the display rows, rounded up, plus a 20-pixel gap: BOOKCASE's 12 display slots give
        // (12+5)/6 = 2 rows, so 32 + 36 + 20 = 88.
        return 32 + ((kind.displaySlots + (kind.books() ? 5 : 8)) / (kind.books() ? 6 : 9)) * 18 + 20;
    }

    public static int inventoryY(FurnitureKind kind) {
        // COLLECTION_CHEST (38, 2) gives hiddenY 70, plus 4 storage rows ((36+8)/9) to reach 142,
        // plus 16 because it has 36 or more storage slots, for 158. Kinds without storage pull the
        // inventory up by 20.
        return (kind.storage() ? hiddenY(kind) + (((kind.slots - kind.displaySlots) + 8) / 9) * 18 : hiddenY(kind) - 20)
                + ((kind.slots - kind.displaySlots) >= 36 ? 16 : 30);
    }

    @Override
    public boolean clickMenuButton(Player p, int button) {
        if (!stillValid(p) || p.isSpectator()) return false;
        // Works only when storage is the real entity, i.e. on the server; the client's
        // SimpleContainer falls through and button 2 returns false.
        if (button == 2 && storage instanceof FurnitureEntity entity) return entity.equipArmor(p);
        // Button 0 sorts the display slots and button 1 the storage slots. Armoured kinds never
        // sort, because each display slot is tied to one armour slot.
        if (button < 0 || button > 1 || kind.armored()) return false;
        int start = button == 0 ? 0 : kind.displaySlots;
        int end = button == 0 ? kind.displaySlots : kind.slots;
        ArrayList<ItemStack> items = new ArrayList<>();
        for (int i = start; i < end; i++) {
            if (!storage.getItem(i).isEmpty()) items.add(storage.getItem(i).copy());
        }
        // Orders by display name, then registry id, and packs the items toward the start of the
        // range. Stacks are moved as they are, not merged.
        items.sort(Comparator.comparing((ItemStack s) -> s.getHoverName().getString())
                .thenComparing(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).toString()));
        for (int i = start; i < end; i++) {
            storage.setItem(i, i - start < items.size() ? items.get(i - start) : ItemStack.EMPTY);
        }
        broadcastChanges();
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player p, int index) {
        if (index < 0 || index >= slots.size()) return ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack moving = slot.getItem().copy();
        ItemStack original = moving.copy();
        // Moves from the furniture into the player slots, filled from the end, or from the player
        // into the furniture, filled from the start.
        int start = index < kind.slots ? kind.slots : 0;
        int end = index < kind.slots ? slots.size() : kind.slots;
        // Repeats while the stack keeps shrinking and stops on the first pass that moves nothing.
        while (!moving.isEmpty()) {
            int before = moving.getCount();
            if (!moveItemStackTo(moving, start, end, index < kind.slots) || moving.getCount() == before) break;
        }
        // Returning EMPTY when nothing moved ends the caller's repeated shift-click.
        if (moving.getCount() == original.getCount()) return ItemStack.EMPTY;
        slot.setByPlayer(moving);
        slot.setChanged();
        slot.onTake(p, moving);
        return original;
    }

    @Override
    public boolean stillValid(Player p) {
        return storage.stillValid(p);
    }
}
