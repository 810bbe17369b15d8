/*
 * Backs every furniture block with a slot list sized by the block's kind. The first displaySlots
 * slots hold single display items filtered by accepts, and the rest are plain storage that
 * automation reaches through any face. Players place and take display items with exchange, and
 * swap worn armour (plus hotbar and offhand for the gear cabinet) with equipArmor. Changes go
 * through setChanged, which bumps displayRevision and, on the server, pushes the full contents to
 * clients via getUpdateTag. carriedStack packs the contents into a block item, and the tickMap
 * ticker streams a displayed map's pixels to nearby players.
 */
package camilo.scriptorium;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundMapItemDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.TypedEntityData;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.maps.MapDecoration;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class FurnitureEntity extends BaseContainerBlockEntity implements WorldlyContainer {
    /**
     * Replaced wholesale by setItems and loadAdditional, so a reference to it can go stale.
     */
    private NonNullList<ItemStack> contents;
    /**
     * Indices displaySlots to slots-1, computed once from the kind; for example HERB_CABINET (22,
     * 4) gives 4 to 21, and kinds with no storage get an empty array.
     */
    private final int[] automatedSlots;
    /**
     * Incremented on every setChanged and every load, so a caller holding an earlier value can
     * tell the contents changed since.
     */
    private int displayRevision;

    public int displayRevision() {
        return displayRevision;
    }

    public FurnitureEntity(BlockPos pos, BlockState state) {
        super(Content.FURNITURE.get(), pos, state);
        // A kind with zero slots gets an empty list.
        contents = NonNullList.withSize(kind().slots, ItemStack.EMPTY);
        automatedSlots = IntStream.range(kind().displaySlots, kind().slots).toArray();
    }

    public FurnitureKind kind() {
        // Casts the block, so a state whose block is not a FurnitureBlock throws
        // ClassCastException.
        return ((FurnitureBlock) getBlockState().getBlock()).kind;
    }

    /**
     * Besides the vanilla book items, any stack carrying written or writable book content also
     * counts.
     */
    public static boolean isBook(ItemStack stack) {
        return stack.is(Items.BOOK) || stack.is(Items.WRITABLE_BOOK) || stack.is(Items.WRITTEN_BOOK)
                || stack.is(Items.ENCHANTED_BOOK) || stack.has(DataComponents.WRITTEN_BOOK_CONTENT)
                || stack.has(DataComponents.WRITABLE_BOOK_CONTENT);
    }

    /**
     * Order matters: for armoured kinds display slot i holds the piece for ARMOR_SLOTS[i], so slot
     * 0 is head and slot 3 is feet.
     */
    public static final EquipmentSlot[] ARMOR_SLOTS = {
            EquipmentSlot.HEAD,
            EquipmentSlot.CHEST,
            EquipmentSlot.LEGS,
            EquipmentSlot.FEET
    };

    /**
     * Storage slots accept anything, book kinds accept only books, and other kinds use the
     * per-kind filter.
     */
    public static boolean accepts(FurnitureKind kind, int slot, ItemStack stack) {
        if (slot >= kind.displaySlots) return true;
        if (kind.books()) return isBook(stack);

        return switch (kind) {
            case SWORD_RACK -> stack.is(ItemTags.SWORDS) || stack.is(Items.TRIDENT) || stack.has(DataComponents.WEAPON);
            case TOOL_RACK -> stack.has(DataComponents.TOOL) || stack.is(Items.SHEARS) || stack.is(Items.FISHING_ROD);
            case POTION_SHELF -> stack.has(DataComponents.POTION_CONTENTS) || stack.is(Items.GLASS_BOTTLE) || stack.is(Items.HONEY_BOTTLE);
            case SCROLL_RACK -> isBook(stack) || stack.is(Items.PAPER) || stack.is(Items.MAP) || stack.is(Items.FILLED_MAP) || stack.has(DataComponents.MAP_ID);
            case MAP_FRAME -> stack.has(DataComponents.MAP_ID);
            // Indexing ARMOR_SLOTS by slot stays in range because both kinds have 4 display slots,
            // so slot is 0 to 3 here; a chestplate passes in slot 1 but not slot 0.
            case MANNEQUIN, GEAR_CABINET -> stack.has(DataComponents.EQUIPPABLE) && stack.get(DataComponents.EQUIPPABLE).slot() == ARMOR_SLOTS[slot];
            // Kinds without a filter, such as PEDESTAL or CABINET's single display slot, accept
            // any item.
            default -> true;
        };
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return accepts(kind(), slot, stack);
    }

    @Override
    public int[] getSlotsForFace(Direction direction) {
        // The same array is returned for every direction.
        return automatedSlots;
    }

    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction direction) {
        // Keeps automation out of display slots while still applying the filter, which for storage
        // slots always passes.
        return slot >= kind().displaySlots && slot < kind().slots && canPlaceItem(slot, stack);
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction direction) {
        return slot >= kind().displaySlots && slot < kind().slots;
    }

    @Override
    public int getMaxStackSize() {
        // Applies to the whole container, so a kind with any storage slots allows 64 in every
        // slot.
        return kind().storage() ? 64 : 1;
    }

    /**
     * All checks run before any swap, so a false result leaves both the player and the furniture
     * untouched.
     */
    public boolean equipArmor(Player player) {
        if (!kind().armored() || player.isSpectator() || !canOpen(player)) return false;
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            // Parsed as !canUseSlot || (!isCreative && has(...)): an unusable slot always blocks,
            // while a worn item with PREVENT_ARMOR_CHANGE blocks only outside creative.
            if (!player.canUseSlot(slot) || !player.isCreative()
                    && EnchantmentHelper.has(player.getItemBySlot(slot), EnchantmentEffectComponents.PREVENT_ARMOR_CHANGE)) return false;
        }
        // The gear cabinet's 14 slots are 4 armour, then hotbar slots 0-8 in 4-12, then the
        // offhand in 13.
        if (kind() == FurnitureKind.GEAR_CABINET && !player.canUseSlot(EquipmentSlot.OFFHAND)) return false;
        for (int i = 0; i < ARMOR_SLOTS.length; i++) {
            // Copies on both sides so the player and the container never share one stack instance.
            ItemStack worn = player.getItemBySlot(ARMOR_SLOTS[i]).copy();
            player.setItemSlot(ARMOR_SLOTS[i], getItem(i).copy());
            setItem(i, worn);
        }
        if (kind() == FurnitureKind.GEAR_CABINET) {
            for (int i = 0; i < 9; i++) {
                ItemStack carried = player.getInventory().getItem(i).copy();
                player.getInventory().setItem(i, getItem(4 + i).copy());
                setItem(4 + i, carried);
            }
            ItemStack offhand = player.getOffhandItem().copy();
            player.setItemSlot(EquipmentSlot.OFFHAND, getItem(13).copy());
            setItem(13, offhand);
        }
        player.getInventory().setChanged();
        // Pushes the changed equipment and hotbar to the client at once.
        if (player instanceof ServerPlayer) player.inventoryMenu.broadcastChanges();
        sound();
        return true;
    }

    @Override
    public int getContainerSize() {
        return contents.size();
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return contents;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        contents = items;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable(getBlockState().getBlock().getDescriptionId());
    }

    @Override
    protected AbstractContainerMenu createMenu(int id, Inventory inv) {
        return new FurnitureMenu(id, inv, this, kind());
    }

    public boolean exchange(Player player, ItemStack held, InteractionHand hand) {
        return exchange(player, held, hand, -1);
    }

    /**
     * selected is -1 for any display slot or one slot index from 0 to displaySlots-1. A non-empty
     * hand places one item into the lowest empty slot that accepts it, and an empty hand takes one
     * item from the highest occupied slot.
     */
    public boolean exchange(Player player, ItemStack held, InteractionHand hand, int selected) {
        if (player.isSpectator() || !canOpen(player)) return false;
        if (selected >= kind().displaySlots || selected < -1) return false;
        if (!held.isEmpty()) {
            for (int slot = 0; slot < kind().displaySlots; slot++) {
                if ((selected < 0 || selected == slot) && getItem(slot).isEmpty() && canPlaceItem(slot, held)) {
                    setItem(slot, held.copyWithCount(1));
                    held.shrink(1);
                    sound();
                    return true;
                }
            }
            boolean accepted = false;
            // Tells a full shelf apart from a refused item: a book on a full bookcase gets the
            // full message, while a sword on it gets the filter message.
            for (int i = 0; i < kind().displaySlots; i++) accepted |= canPlaceItem(i, held);
            player.sendOverlayMessage(Component.translatable(
                    accepted ? "message.scriptorium.full" : "message.scriptorium.filter",
                    Component.translatable("use.scriptorium." + kind().path())));
            return false;
        }
        // Taking scans from the highest index down while placing fills from the lowest up; after
        // filling slots 0, 1 and 2, slot 2 comes out first.
        for (int slot = kind().displaySlots - 1; slot >= 0; slot--) {
            if ((selected < 0 || selected == slot) && !getItem(slot).isEmpty()) {
                player.setItemInHand(hand, removeItem(slot, 1));
                sound();
                return true;
            }
        }
        player.sendOverlayMessage(Component.translatable("message.scriptorium.empty"));
        return false;
    }

    private void sound() {
        // The null player excludes no one from hearing the sound.
        if (level != null) level.playSound(null, worldPosition, SoundEvents.WOOD_PLACE, SoundSource.BLOCKS, 0.6F, 1.1F);
    }

    /**
     * Every mutation ends up here. The block update sends the new contents to clients, and
     * the neighbour update refreshes comparators.
     */
    @Override
    public void setChanged() {
        // Bumped on both sides and before the super call, so the revision changes even when level
        // is null.
        displayRevision++;
        super.setChanged();
        // Only the server sends. UPDATE_CLIENTS makes clients request getUpdatePacket, which
        // carries the whole saved contents.
        if (level != null && !level.isClientSide()) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
            level.updateNeighbourForOutputSignal(worldPosition, getBlockState().getBlock());
        }
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        // Marks the change here too, so removals that skip the usual update path still bump the
        // revision and sync.
        ItemStack result = super.removeItemNoUpdate(slot);
        setChanged();
        return result;
    }

    @Override
    public void clearContent() {
        super.clearContent();
        setChanged();
    }

    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
    }

    @Override
    protected void saveAdditional(ValueOutput out) {
        super.saveAdditional(out);
        ContainerHelper.saveAllItems(out, contents);
    }

    @Override
    protected void loadAdditional(ValueInput in) {
        super.loadAdditional(in);
        // Starts from a fresh list sized to the kind, so slots missing from the saved data end up
        // empty rather than keeping old items.
        contents = NonNullList.withSize(kind().slots, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(in, contents);
        // Loads arriving from the update packet on the client also bump the revision.
        displayRevision++;
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Sends the full saved contents, so the first chunk sync already shows the displayed
        // items.
        return saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    /**
     * Builds the block's item, adding a container component and a stack limit of 1 only when
     * something is stored, so filled items never stack.
     */
    public ItemStack carriedStack() {
        ItemStack stack = new ItemStack(getBlockState().getBlock());
        if (!isEmpty()) {
            stack.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(contents));
            stack.set(DataComponents.MAX_STACK_SIZE, 1);
        }
        // Block entity data is attached only when level is known, since saving needs its registry
        // access.
        if (level != null) stack.set(DataComponents.BLOCK_ENTITY_DATA, TypedEntityData.of(getType(),
                saveWithoutMetadata(level.registryAccess())));
        if (getCustomName() != null) stack.set(DataComponents.CUSTOM_NAME, getCustomName());
        return stack;
    }

    /**
     * Maps each player to the signature last sent to them; weak keys let entries for discarded
     * player objects be collected.
     */
    private final WeakHashMap<ServerPlayer, Integer> mapRecipients = new WeakHashMap<>();

    // Once a second (staggered by position), sends the displayed map to nearby players whose copy is out of date.
    public static void tickMap(Level level, BlockPos pos, BlockState state, FurnitureEntity entity) {
        // floorMod keeps the phase in 0-19 even for negative positions: asLong() = -3 gives 17, so
        // this runs at game times 17, 37 and so on. Clients return here as well.
        if (level.getGameTime() % 20 != Math.floorMod(pos.asLong(), 20) || !(level instanceof ServerLevel server)) return;
        ItemStack item = entity.getItem(0);
        MapId id = item.get(DataComponents.MAP_ID);
        MapItemSavedData data = MapItem.getSavedData(item, level);
        // Forgetting recipients means the map is sent again once a valid map returns to slot 0.
        if (id == null || data == null) {
            entity.mapRecipients.clear();
            return;
        }
        ArrayList<MapDecoration> decorations = new ArrayList<>();
        data.getDecorations().forEach(decorations::add);
        // Covers the id, scale, lock, the whole colour array and the decorations, so any pixel or
        // marker change gives a new signature and a resend.
        int signature = Objects.hash(id, data.scale, data.locked, Arrays.hashCode(data.colors), decorations);
        // Drops players who were removed, changed level or went beyond 32 blocks (1024 is 32
        // squared), so coming back triggers a fresh send.
        entity.mapRecipients.keySet().removeIf(p -> p.isRemoved() || p.level() != level
                || p.distanceToSqr(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D) > 1024.0D);
        for (ServerPlayer player : server.players()) {
            if (player.distanceToSqr(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D) <= 1024.0D
                    && !Objects.equals(entity.mapRecipients.get(player), signature)) {
                player.connection.send(new ClientboundMapItemDataPacket(id, data.scale,
                        data.locked, decorations, new MapItemSavedData.MapPatch(0, 0, 128, 128, data.colors.clone())));
                entity.mapRecipients.put(player, signature);
            }
        }
    }
}
