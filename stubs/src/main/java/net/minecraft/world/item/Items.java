// Stand-in for Minecraft's Items: the vanilla items in use, registered under minecraft: ids with their default components.
package net.minecraft.world.item;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.component.Weapon;
import net.minecraft.world.item.component.WritableBookContent;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = item("air", props());
    public static final Item STONE = register("stone", new BlockItem(Blocks.STONE, props()));
    public static final Item OAK_PLANKS = register("oak_planks", new BlockItem(Blocks.OAK_PLANKS, props()));
    public static final Item GLASS = register("glass", new BlockItem(Blocks.GLASS, props()));
    /**
     * Plain items here, not block items as in vanilla, so they place nothing and are not in
     * BY_BLOCK.
     */
    public static final Item COBBLESTONE = item("cobblestone"), GLASS_PANE = item("glass_pane"), TORCH = item("torch"),
            POPPY = item("poppy"), OAK_BUTTON = item("oak_button"), DRAGON_EGG = item("dragon_egg");
    public static final Item DIAMOND = item("diamond"), EMERALD = item("emerald"), IRON_INGOT = item("iron_ingot"),
            GOLD_INGOT = item("gold_ingot"), NETHERITE_INGOT = item("netherite_ingot"), RAW_IRON = item("raw_iron"),
            COAL = item("coal"), LAPIS_LAZULI = item("lapis_lazuli"), AMETHYST_SHARD = item("amethyst_shard"),
            ECHO_SHARD = item("echo_shard"), HEART_OF_THE_SEA = item("heart_of_the_sea"), NETHER_STAR = item("nether_star"),
            STICK = item("stick"), PAPER = item("paper"), HONEYCOMB = item("honeycomb"), APPLE = item("apple"),
            BEEF = item("beef"), COOKED_BEEF = item("cooked_beef"), ARROW = item("arrow"), BLAZE_POWDER = item("blaze_powder"),
            NETHER_WART = item("nether_wart"), GLISTERING_MELON_SLICE = item("glistering_melon_slice"),
            GLASS_BOTTLE = item("glass_bottle"), COMPASS = item("compass"), CLOCK = item("clock"), MAP = item("map"),
            BOOK = item("book"), NETHERITE_UPGRADE_SMITHING_TEMPLATE = item("netherite_upgrade_smithing_template");
    public static final Item ENDER_PEARL = item("ender_pearl", props().stacksTo(16)), HONEY_BOTTLE = item("honey_bottle", props().stacksTo(16)),
            WRITTEN_BOOK = item("written_book", props().stacksTo(16)), ENCHANTED_BOOK = item("enchanted_book", props().stacksTo(1)),
            TOTEM_OF_UNDYING = item("totem_of_undying", props().stacksTo(1)),
            WRITABLE_BOOK = item("writable_book", props().stacksTo(1).component(DataComponents.WRITABLE_BOOK_CONTENT, WritableBookContent.EMPTY)),
            POTION = item("potion", props().stacksTo(1).component(DataComponents.POTION_CONTENTS, PotionContents.EMPTY));
    public static final Item FILLED_MAP = register("filled_map", new MapItem(props()));
    /**
     * Tool and weapon components are empty here, without vanilla's mining rules, attack damage or
     * repair items; bow, shield, trident and fishing rod have no use behaviour, and only swords
     * get a tag, where vanilla also tags pickaxes and axes.
     */
    public static final Item DIAMOND_SWORD = item("diamond_sword", sword(1561)), IRON_SWORD = item("iron_sword", sword(250)),
            NETHERITE_SWORD = item("netherite_sword", sword(2031)), TRIDENT = item("trident", props().durability(250).component(DataComponents.WEAPON, new Weapon())),
            DIAMOND_PICKAXE = item("diamond_pickaxe", tool(1561)), IRON_PICKAXE = item("iron_pickaxe", tool(250)),
            DIAMOND_AXE = item("diamond_axe", tool(1561)), IRON_AXE = item("iron_axe", tool(250)), SHEARS = item("shears", tool(238)),
            FISHING_ROD = item("fishing_rod", props().durability(64)), BOW = item("bow", props().durability(384)), SHIELD = item("shield", props().durability(336));
    /**
     * Armor has only its slot and durability; vanilla also gives armor points, toughness and
     * repair items.
     */
    public static final Item DIAMOND_HELMET = armor("diamond_helmet", 363, EquipmentSlot.HEAD), DIAMOND_CHESTPLATE = armor("diamond_chestplate", 528, EquipmentSlot.CHEST),
            DIAMOND_LEGGINGS = armor("diamond_leggings", 495, EquipmentSlot.LEGS), DIAMOND_BOOTS = armor("diamond_boots", 429, EquipmentSlot.FEET),
            IRON_HELMET = armor("iron_helmet", 165, EquipmentSlot.HEAD), IRON_CHESTPLATE = armor("iron_chestplate", 240, EquipmentSlot.CHEST),
            GOLDEN_HELMET = armor("golden_helmet", 77, EquipmentSlot.HEAD), GOLDEN_CHESTPLATE = armor("golden_chestplate", 112, EquipmentSlot.CHEST),
            GOLDEN_LEGGINGS = armor("golden_leggings", 105, EquipmentSlot.LEGS), GOLDEN_BOOTS = armor("golden_boots", 91, EquipmentSlot.FEET);
    /**
     * Only this stub's two dye colours get items; vanilla makes sixteen.
     */
    public static final ByColor BANNER = colored("banner", 16), DYE = colored("dye", 64);

    // Items made per dye colour, e.g. white_banner.
    public record ByColor(Map<DyeColor, Item> items) {
        public Item pick(DyeColor color) { return items.get(color); }
    }

    private static Item.Properties props() { return new Item.Properties(); }
    private static Item.Properties sword(int durability) {
        return tool(durability).component(DataComponents.WEAPON, new Weapon()).tag(ItemTags.SWORDS);
    }
    private static Item.Properties tool(int durability) { return props().durability(durability).component(DataComponents.TOOL, new Tool()); }
    private static Item armor(String path, int durability, EquipmentSlot slot) {
        return item(path, props().durability(durability).component(DataComponents.EQUIPPABLE, new Equippable(slot)));
    }
    private static ByColor colored(String suffix, int stackSize) {
        Map<DyeColor, Item> items = new EnumMap<>(DyeColor.class);
        for (DyeColor color : DyeColor.values()) items.put(color, item(color.getName() + "_" + suffix, props().stacksTo(stackSize)));
        return new ByColor(items);
    }
    private static Item item(String path) { return item(path, props()); }
    private static Item item(String path, Item.Properties properties) { return register(path, new Item(properties)); }
    private static Item register(String path, Item item) { return Registry.register(BuiltInRegistries.ITEM, path, item); }
    private Items() {}
}
