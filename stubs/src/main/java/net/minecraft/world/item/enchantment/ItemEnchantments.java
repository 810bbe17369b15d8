// Stand-in for Minecraft's ItemEnchantments: enchantments on a stack with their levels.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public record ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());

    /**
     * Levels go unchecked here; the game rejects any outside 0 to 255.
     */
    public ItemEnchantments { levels = Map.copyOf(levels); }
    public boolean isEmpty() { return levels.isEmpty(); }
    public ItemEnchantments with(Holder<Enchantment> enchantment, int level) {
        Map<Holder<Enchantment>, Integer> next = new LinkedHashMap<>(levels);
        next.put(enchantment, level);
        return new ItemEnchantments(next);
    }
}
