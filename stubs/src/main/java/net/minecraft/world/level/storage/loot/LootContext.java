// Stand-in for Minecraft's LootContext: what a loot roll would read; nothing rolls from it (block drops roll in LootTable.dropsFor).
package net.minecraft.world.level.storage.loot;

import java.util.Optional;

public class LootContext {
    public static class Builder {
        public Builder(LootParams params) {}
        public LootContext create(Optional<?> table) { return new LootContext(); }
    }
}
