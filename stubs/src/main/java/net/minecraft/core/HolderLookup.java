// Stand-in for Minecraft's HolderLookup: registry lookups, all answered from BuiltInRegistries.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface HolderLookup {
    interface RegistryLookup<T> {
        Holder.Reference<T> getOrThrow(ResourceKey<T> key);
    }

    interface Provider {
        Provider BUILT_IN = new Provider() {};
        @SuppressWarnings("unchecked")
        default <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
            // Never throws here: an unknown key gets a new empty registry.
            return (RegistryLookup<T>) BuiltInRegistries.byKey((ResourceKey) key);
        }
    }
}
