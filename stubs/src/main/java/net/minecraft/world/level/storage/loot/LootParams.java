// Stand-in for Minecraft's LootParams: the typed parameters a loot roll reads, gathered by its Builder.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public class LootParams {
    public static class Builder {
        private final Map<LootContextParams.Key<?>, Object> params = new HashMap<>();

        public Builder(ServerLevel level) {}
        public <T> Builder withParameter(LootContextParams.Key<T> key, T value) { params.put(key, value); return this; }
        public <T> Builder withOptionalParameter(LootContextParams.Key<T> key, T value) { if (value == null) params.remove(key); else params.put(key, value); return this; }
        @SuppressWarnings("unchecked")
        public <T> T getOptionalParameter(LootContextParams.Key<T> key) { return (T) params.get(key); }
        // Only LootContext takes the result, and nothing rolls from that.
        public LootParams create(LootContextParamSets set) { return new LootParams(); }
    }
}
