// Stand-in for Minecraft's Enchantments: keys of the enchantments in use, registered with their effects.
package net.minecraft.world.item.enchantment;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Enchantments {
    public static final ResourceKey<Enchantment> BINDING_CURSE = register("binding_curse", EnchantmentEffectComponents.PREVENT_ARMOR_CHANGE);

    private static ResourceKey<Enchantment> register(String path, DataComponentType<?>... effects) {
        ResourceKey<Enchantment> key = ResourceKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace(path));
        // Registered on class load with only these effects; the game loads enchantments from data.
        Registry.register(BuiltInRegistries.byKey(Registries.ENCHANTMENT), key.identifier(), new Enchantment(Set.of(effects)));
        return key;
    }
    private Enchantments() {}
}
