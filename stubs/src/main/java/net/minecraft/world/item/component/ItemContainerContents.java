// Stand-in for Minecraft's ItemContainerContents: a container's stacks by slot, as immutable templates.
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;

public record ItemContainerContents(List<Optional<ItemStackTemplate>> items) {
    public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());

    /**
     * No 256-slot limit here; the game rejects larger lists.
     */
    public ItemContainerContents { items = List.copyOf(items); }

    // Slots keep their positions; trailing empty slots are dropped.
    public static ItemContainerContents fromItems(List<ItemStack> stacks) {
        int size = stacks.size();
        while (size > 0 && stacks.get(size - 1).isEmpty()) size--;
        List<Optional<ItemStackTemplate>> items = new ArrayList<>();
        for (ItemStack stack : stacks.subList(0, size))
            items.add(stack.isEmpty() ? Optional.empty() : Optional.of(ItemStackTemplate.fromNonEmptyStack(stack)));
        return new ItemContainerContents(items);
    }
    public Iterable<ItemStackTemplate> nonEmptyItems() { return items.stream().flatMap(Optional::stream).toList(); }
    public void copyInto(NonNullList<ItemStack> list) {
        for (int i = 0; i < list.size(); i++)
            list.set(i, i < items.size() ? items.get(i).map(ItemStackTemplate::create).orElse(ItemStack.EMPTY) : ItemStack.EMPTY);
    }
}
