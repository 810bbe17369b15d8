// Stand-in for Minecraft's LootContext: loot parameters made ready for a roll (rolls happen in LootTable.dropsFor).
package net.minecraft.world.level.storage.loot;

import java.util.Optional;

public class LootContext {
    private final LootParams params;

    LootContext(LootParams params) { this.params = params; }

    public static class Builder {
        private final LootParams params;
        public Builder(LootParams params) { this.params = params; }
        public LootContext create(Optional<?> table) { return new LootContext(params); }
    }
}
