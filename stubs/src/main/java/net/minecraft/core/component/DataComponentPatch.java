// Stand-in for Minecraft's DataComponentPatch: component changes against an item's defaults (empty = removed).
package net.minecraft.core.component;

import java.util.Map;
import java.util.Optional;

public record DataComponentPatch(Map<DataComponentType<?>, Optional<?>> changes) {
    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());

    public DataComponentPatch { changes = Map.copyOf(changes); }
}
