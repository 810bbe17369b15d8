// Stand-in for NeoForge's DeferredHolder: a key whose value is read from its registry, absent before its registry event.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Equality here is object identity, whereas NeoForge's holder compares by key, so two holders for
 * one key are unequal.
 */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<R> key;
    private final Registry<R> registry;

    protected DeferredHolder(ResourceKey<? extends Registry<R>> registryKey, ResourceKey<R> key) {
        this.key = key; this.registry = BuiltInRegistries.byKey(registryKey);
    }
    @SuppressWarnings("unchecked")
    @Override public T get() {
        R value = registry.getValue(key.identifier());
        if (value == null) throw new NullPointerException("Trying to access unbound value: " + key);
        return (T) value;
    }
    @Override public R value() { return get(); }
    public ResourceKey<R> getKey() { return key; }
    public Identifier getId() { return key.identifier(); }
    @Override public String toString() { return "DeferredHolder{" + key + "}"; }
}
