// Stand-in for Minecraft's EnchantmentHelper: whether a stack's enchantments carry an effect.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    public static boolean has(ItemStack stack, DataComponentType<?> effect) {
        return stack.getEnchantments().levels().keySet().stream().anyMatch(e -> e.value().effects().contains(effect));
    }
    private EnchantmentHelper() {}
}
