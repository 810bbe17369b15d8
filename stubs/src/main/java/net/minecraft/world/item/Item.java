// Stand-in for Minecraft's Item: default components and tags; its name comes from its registry id.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    // Filled by BlockItem's constructor; Block.asItem() reads it.
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final Map<DataComponentType<?>, Object> components;
    private final Set<TagKey<Item>> tags;

    public Item(Properties properties) {
        components = Map.copyOf(properties.components);
        tags = Set.copyOf(properties.tags);
    }

    @Override public Item asItem() { return this; }
    @SuppressWarnings("unchecked")
    <T> T defaultComponent(DataComponentType<T> type) { return (T) components.get(type); }
    public boolean is(TagKey<Item> tag) { return tags.contains(tag); }
    public String getDescriptionId() {
        Identifier id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.getNamespace() + "." + id.getPath();
    }
    public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId()); }
    @Override public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
        static TooltipContext of(Level level) { return EMPTY; }
    }

    public static class Properties {
        /**
         * Only the stack size is a default here; vanilla gives every item further defaults such as
         * lore, enchantments, repair cost and rarity.
         */
        final Map<DataComponentType<?>, Object> components = new HashMap<>(Map.of(DataComponents.MAX_STACK_SIZE, 64));
        final Set<TagKey<Item>> tags = new HashSet<>();

        // The id is taken from the registry once registered, so it is not kept here.
        public Properties setId(ResourceKey<Item> id) { return this; }
        public <T> Properties component(DataComponentType<T> type, T value) { components.put(type, value); return this; }
        public Properties stacksTo(int size) { return component(DataComponents.MAX_STACK_SIZE, size); }
        public Properties durability(int max) { return stacksTo(1).component(DataComponents.MAX_DAMAGE, max).component(DataComponents.DAMAGE, 0); }
        /**
         * Vanilla Properties has no tag method; there, item tags come from data packs rather than
         * from the item.
         */
        public Properties tag(TagKey<Item> tag) { tags.add(tag); return this; }
    }
}
