// Stand-in for NeoForge's NeoForgeLootContextParams: NeoForge's extra loot context keys.
package net.neoforged.neoforge.common.loot;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public final class NeoForgeLootContextParams {
    public static final LootContextParams.Key<ItemStack> QUERIED_STACK = new LootContextParams.Key<>("queried_stack");
    private NeoForgeLootContextParams() {}
}
