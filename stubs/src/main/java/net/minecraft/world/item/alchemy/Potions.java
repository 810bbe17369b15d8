// Stand-in for Minecraft's Potions: the potion types in use.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;

public final class Potions {
    public static final Holder<Potion> WATER = of("water");
    public static final Holder<Potion> AWKWARD = of("awkward");
    public static final Holder<Potion> HEALING = of("healing");
    public static final Holder<Potion> POISON = of("poison");
    public static final Holder<Potion> SWIFTNESS = of("swiftness");

    /**
     * Unregistered here; the game registers each potion.
     */
    private static Holder<Potion> of(String name) { return Holder.direct(new Potion(name)); }
    private Potions() {}
}
