// Stand-in for Minecraft's Registry: an id <-> value map kept in registration order.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> implements Iterable<T>, HolderLookup.RegistryLookup<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /**
     * Nothing is ever frozen here, so registration succeeds at any time, unlike Minecraft, whose
     * frozen registries throw.
     */
    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        // Ids and values are unique, as in the game: a second registration is a bug in the caller.
        if (registry.byId.containsKey(id) || registry.byValue.containsKey(value)) throw new IllegalStateException("Duplicate registration " + id + " in " + registry);
        registry.byId.put(id, value); registry.byValue.put(value, id);
        return value;
    }
    public static <V, T extends V> T register(Registry<V> registry, String vanillaPath, T value) { return register(registry, Identifier.withDefaultNamespace(vanillaPath), value); }

    public ResourceKey<? extends Registry<T>> registryKey() { return key; }
    public Identifier getKey(T value) { return byValue.get(value); }
    public T getValue(Identifier id) { return byId.get(id); }
    public Set<Identifier> keySet() { return byId.keySet(); }
    @Override public Iterator<T> iterator() { return byId.values().iterator(); }
    @Override public Holder.Reference<T> getOrThrow(ResourceKey<T> id) {
        T value = byId.get(id.identifier());
        if (value == null) throw new IllegalStateException("Missing " + id);
        return new Holder.Reference<>(id, value);
    }
    @Override public String toString() { return "Registry[" + key.identifier() + "]"; }
}
