// Stand-in for Minecraft's MenuType: a registered kind of menu with the factory that builds its client copy.
package net.minecraft.world.inventory;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> implements IMenuTypeExtension<T> {
    /**
     * Only eleven menu types are registered in this stub; vanilla also registers chest, anvil,
     * hopper, beacon and other menu types.
     */
    public static final MenuType<CraftingMenu> CRAFTING = register("crafting", (id, inv, data) -> new CraftingMenu(id, inv));
    public static final MenuType<SmithingMenu> SMITHING = register("smithing", (id, inv, data) -> new SmithingMenu(id, inv));
    public static final MenuType<GrindstoneMenu> GRINDSTONE = register("grindstone", (id, inv, data) -> new GrindstoneMenu(id, inv));
    public static final MenuType<LoomMenu> LOOM = register("loom", (id, inv, data) -> new LoomMenu(id, inv));
    public static final MenuType<StonecutterMenu> STONECUTTER = register("stonecutter", (id, inv, data) -> new StonecutterMenu(id, inv));
    public static final MenuType<CartographyTableMenu> CARTOGRAPHY_TABLE = register("cartography_table", (id, inv, data) -> new CartographyTableMenu(id, inv));
    public static final MenuType<EnchantmentMenu> ENCHANTMENT = register("enchantment", (id, inv, data) -> new EnchantmentMenu(id, inv));
    public static final MenuType<LecternMenu> LECTERN = register("lectern", (id, inv, data) -> new LecternMenu(id));
    public static final MenuType<BrewingStandMenu> BREWING_STAND = register("brewing_stand", (id, inv, data) -> new BrewingStandMenu(id, inv));
    public static final MenuType<FurnaceMenu> FURNACE = register("furnace", (id, inv, data) -> new FurnaceMenu(id, inv));
    public static final MenuType<SmokerMenu> SMOKER = register("smoker", (id, inv, data) -> new SmokerMenu(id, inv));
    private final IContainerFactory<T> factory;

    /**
     * Takes NeoForge's factory and no feature flags, where vanilla's constructor takes a menu
     * supplier and a feature flag set.
     */
    public MenuType(IContainerFactory<T> factory) { this.factory = factory; }

    // Builds the client's menu from the extra data the server wrote (vanilla types ignore it; it may be null).
    public T create(int id, Inventory inventory, RegistryFriendlyByteBuf data) { return factory.create(id, inventory, data); }

    private static <T extends AbstractContainerMenu> MenuType<T> register(String path, IContainerFactory<T> factory) {
        return Registry.register(BuiltInRegistries.MENU, path, new MenuType<>(factory));
    }
}
