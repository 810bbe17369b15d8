// Stand-in for Minecraft's CompoundTag: named values (tags, numbers, strings, or immutable values kept as they are), with equality.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class CompoundTag implements Tag {
    /**
     * Keys keep insertion order here, whereas Minecraft's CompoundTag uses a hash map, so its key
     * order is not insertion order.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    /**
     * Returns the tag just stored, unlike Minecraft, which returns the tag it replaced, or null.
     */
    public Tag put(String key, Tag tag) { values.put(key, tag); return tag; }
    public void putInt(String key, int value) { values.put(key, value); }
    public void putByte(String key, byte value) { values.put(key, value); }
    public void putString(String key, String value) { values.put(key, value); }
    /** No codecs in the stand-in: an immutable value (a component, a name) is kept as it is. */
    public void putValue(String key, Object value) { values.put(key, value); }

    public <T> Optional<T> getValue(String key, Class<T> type) { return Optional.ofNullable(values.get(key)).filter(type::isInstance).map(type::cast); }
    public Optional<Integer> getInt(String key) { return getValue(key, Number.class).map(Number::intValue); }
    public Optional<Byte> getByte(String key) { return getValue(key, Number.class).map(Number::byteValue); }
    public Optional<String> getString(String key) { return getValue(key, String.class); }
    public int getIntOr(String key, int fallback) { return getInt(key).orElse(fallback); }
    public Optional<CompoundTag> getCompound(String key) { return getValue(key, CompoundTag.class); }
    public CompoundTag getCompoundOrEmpty(String key) { return getCompound(key).orElseGet(CompoundTag::new); }
    public ListTag getListOrEmpty(String key) { return getValue(key, ListTag.class).orElseGet(ListTag::new); }

    public Set<String> keySet() { return values.keySet(); }
    public int size() { return values.size(); }
    public boolean isEmpty() { return values.isEmpty(); }

    @Override public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof Tag tag ? tag.copy() : value));
        return copy;
    }
    @Override public boolean equals(Object other) { return other instanceof CompoundTag tag && values.equals(tag.values); }
    @Override public int hashCode() { return values.hashCode(); }
    @Override public String toString() { return values.toString(); }
}
