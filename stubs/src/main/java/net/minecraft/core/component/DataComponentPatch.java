// Stand-in for Minecraft's DataComponentPatch: component changes against an item's defaults (empty = removed).
package net.minecraft.core.component;

import java.util.Map;
import java.util.Optional;

public record DataComponentPatch(Map<DataComponentType<?>, Optional<?>> changes) {
    public DataComponentPatch { changes = Map.copyOf(changes); }
}
