// Stand-in for Minecraft's LecternBlockEntity: the book on a lectern and its page; page rules stay the game's (plain).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.LecternMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class LecternBlockEntity extends BlockEntity implements MenuProvider {
    // The book lives in a one-slot container so the lectern menu can show and take it; the menu
    // stays valid while this lectern stands, in reach, with a book on it.
    private final SimpleContainer bookAccess = new SimpleContainer(1) {
        @Override public boolean stillValid(Player player) { return Container.stillValidBlockEntity(LecternBlockEntity.this, player) && hasBook(); }
    };
    private int page;
    private final ContainerData dataAccess = new ContainerData() {
        @Override public int get(int index) { return page; }
        // The game clamps a page set here to the book's pages and signals the change; here any
        // value is stored as is.
        @Override public void set(int index, int value) { page = value; }
        @Override public int getCount() { return 1; }
    };

    public LecternBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityTypes.LECTERN, pos, state); }

    public ItemStack getBook() { return bookAccess.getItem(0); }
    public boolean hasBook() { return !getBook().isEmpty(); }
    public void setBook(ItemStack book) { bookAccess.setItem(0, book); page = 0; setChanged(); }
    public int getPage() { return page; }
    /**
     * Fixed at 0, unlike the game, which derives the signal from the page's position in the book
     * when one is present.
     */
    public int getRedstoneSignal() { return 0; }

    @Override public Component getDisplayName() { return Component.translatable("container.lectern"); }
    @Override public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) { return new LecternMenu(id, bookAccess, dataAccess); }
    @Override public void preRemoveSideEffects(BlockPos pos, BlockState state) { if (level != null && hasBook()) Block.popResource(level, pos, getBook().copy()); }
    @Override protected void saveAdditional(ValueOutput out) { if (hasBook()) out.putItem("Book", getBook()); out.putInt("Page", page); }
    @Override protected void loadAdditional(ValueInput in) { bookAccess.setItem(0, in.getItem("Book")); page = in.getIntOr("Page", 0); }
}
