// Stand-in for Minecraft's Player: inventory and equipment, game mode and abilities, open menus, reach and overlay messages.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private GameType gameMode = GameType.SURVIVAL;
    private int lastMenuId;
    public final AbstractContainerMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    public int experienceLevel;
    /** The last overlay (action bar) message sent to this player. */
    public Component overlayMessage;

    public Player(Level level) {
        super(EntityTypes.PLAYER, level);
        // A plain menu over the 41 inventory slots in slot order, with no shift-moving;
        // Minecraft's InventoryMenu puts a crafting result, a 2x2 grid and the armour slots before
        // the inventory.
        inventoryMenu = new AbstractContainerMenu(null, 0) {
            { for (int i = 0; i < inventory.getContainerSize(); i++) addSlot(new Slot(inventory, i, 0, 0)); }
            @Override public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }
            @Override public boolean stillValid(Player player) { return true; }
        };
        containerMenu = inventoryMenu;
    }

    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public void onUpdateAbilities() {}
    /** Only the mode; GameType.updatePlayerAbilities sets the abilities that go with it. */
    public void setGameMode(GameType mode) { gameMode = mode; }
    public boolean isCreative() { return gameMode == GameType.CREATIVE; }
    public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }
    public boolean preventsBlockDrops() { return abilities.instabuild; }
    /**
     * A fixed 1.62 whatever the pose, while Minecraft lowers the eyes when crouching.
     */
    @Override public float getEyeHeight() { return 1.62F; }

    @Override public ItemStack getItemBySlot(EquipmentSlot slot) { return inventory.getItem(inventory.slotOf(slot)); }
    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) { inventory.setItem(inventory.slotOf(slot), stack); }

    /** Within the player's 4.5-block reach (plus the margin) of the block's nearest point, from the eyes. */
    public boolean canInteractWithBlock(BlockPos pos, double margin) {
        // The reach is always 4.5 here; in Minecraft it comes from the block interaction range
        // attribute, which is larger in creative.
        double x = getX() - Math.clamp(getX(), pos.getX(), pos.getX() + 1), z = getZ() - Math.clamp(getZ(), pos.getZ(), pos.getZ() + 1);
        double eye = getY() + getEyeHeight(), y = eye - Math.clamp(eye, pos.getY(), pos.getY() + 1), reach = 4.5 + margin;
        return x * x + y * y + z * z < reach * reach;
    }

    public OptionalInt openMenu(MenuProvider provider) { return openMenu(provider, null); }
    /** Builds the server menu, writes the extra data for the client's menu and hands both to the client stand-in. */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != inventoryMenu) closeContainer();
        lastMenuId = lastMenuId % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(lastMenuId, inventory, this);
        if (menu == null) return OptionalInt.empty();
        RegistryFriendlyByteBuf data = null;
        if (extraData != null) extraData.accept(data = new RegistryFriendlyByteBuf());
        containerMenu = menu;
        Minecraft.serverMenuOpened(this, menu, provider.getDisplayName(), data);
        return OptionalInt.of(lastMenuId);
    }
    public void closeContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }

    public void sendOverlayMessage(Component message) { overlayMessage = message; }
    /**
     * No statistic is counted here.
     */
    public void awardStat(Identifier stat) {}
    public ItemEntity drop(ItemStack stack, boolean randomly) {
        // randomly is ignored and the dropped item gets no throw motion, unlike Minecraft.
        ItemEntity entity = new ItemEntity(level(), getX(), getY() + getEyeHeight() - 0.3, getZ(), stack);
        level().addFreshEntity(entity);
        return entity;
    }
}
