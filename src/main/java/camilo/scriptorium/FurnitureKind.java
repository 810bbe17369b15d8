/*
 * Lists each furniture type with its total slot count and how many of those slots are display
 * slots, the rest being hidden storage. Its predicates group kinds for the code that uses them,
 * and they rest on fixed membership lists or, for workstation, on declaration order.
 */
package camilo.scriptorium;

import java.util.Locale;

public enum FurnitureKind {
    /**
     * Arguments are (slots, displaySlots): HERB_CABINET (22, 4) has 4 display slots and 18 storage
     * slots.
     */
    BOOKCASE(12, 12),
    DISPLAY_CASE(1, 1),
    PEDESTAL(1, 1),
    WALL_RACK(1, 1),
    DESK(10, 1),
    CABINET(28, 1),
    /**
     * Kinds with (0, 0) hold no items.
     */
    TABLE_LAMP(0, 0),
    WALL_SCONCE(0, 0),
    LOW_BOOKCASE(6, 6),
    SWORD_RACK(4, 4),
    TOOL_RACK(4, 4),
    POTION_SHELF(6, 6),
    HERB_CABINET(22, 4),
    RELIQUARY(1, 1),
    SCROLL_RACK(6, 6),
    LONG_TABLE(4, 4),
    DRAWER_CABINET(28, 1),
    MANNEQUIN(4, 4),
    CRAFTING_DESK(0, 0),
    SMITHING_BENCH(0, 0),
    REPAIR_BENCH(0, 0),
    LOOM_DESK(0, 0),
    MASON_TABLE(0, 0),
    CHAIR(0, 0),
    STOOL(0, 0),
    LECTERN(0, 0),
    GEAR_CABINET(14, 4),
    COLLECTION_CHEST(38, 2),
    CARTOGRAPHY_DESK(0, 0),
    ENCHANTING_DESK(0, 0),
    FURNACE_STOVE(0, 0),
    SMOKER_STOVE(0, 0),
    JEWEL_CASE(24, 6),
    CORNER_BOOKCASE(12, 12),
    HANGING_LAMP(0, 0),
    MAP_FRAME(1, 1),
    ALCHEMY_DESK(0, 0),
    SECRET_BOOKCASE(12, 12);

    public final int slots;
    public final int displaySlots;

    FurnitureKind(int slots, int displaySlots) {
        this.slots = slots;
        this.displaySlots = displaySlots;
    }

    /**
     * Lowercases the constant name with the root locale, e.g. MAP_FRAME gives map_frame, which is
     * used in translation keys.
     */
    public String path() {
        return name().toLowerCase(Locale.ROOT);
    }

    public boolean wall() {
        return this == WALL_RACK || this == WALL_SCONCE || this == TOOL_RACK || this == POTION_SHELF
                || this == SCROLL_RACK || this == MAP_FRAME;
    }

    public boolean books() {
        return this == BOOKCASE || this == LOW_BOOKCASE || this == CORNER_BOOKCASE || this == SECRET_BOOKCASE;
    }

    public boolean connected() {
        return this == BOOKCASE || this == LOW_BOOKCASE || this == CORNER_BOOKCASE || this == LONG_TABLE;
    }

    public boolean seat() {
        return this == CHAIR || this == STOOL;
    }

    public boolean workstation() {
        // Depends on declaration order: the range covers CRAFTING_DESK through MASON_TABLE, so
        // moving or inserting constants there changes the result.
        return this == CARTOGRAPHY_DESK || (ordinal() >= CRAFTING_DESK.ordinal() && ordinal() <= MASON_TABLE.ordinal());
    }

    public boolean armored() {
        return this == MANNEQUIN || this == GEAR_CABINET;
    }

    public boolean tall() {
        return armored() || this == SECRET_BOOKCASE;
    }

    public boolean nativeBlock() {
        return this == LECTERN || this == ENCHANTING_DESK || this == FURNACE_STOVE
                || this == SMOKER_STOVE || this == ALCHEMY_DESK;
    }

    public boolean light() {
        return this == TABLE_LAMP || this == WALL_SCONCE || this == HANGING_LAMP;
    }

    /**
     * True only when hidden slots exist, e.g. DESK (10, 1); false for display-only kinds and for
     * empty kinds.
     */
    public boolean storage() {
        return slots > displaySlots;
    }
}
