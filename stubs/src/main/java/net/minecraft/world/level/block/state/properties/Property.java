// Stand-in for Minecraft's Property: a named state property with its possible values.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) { this.name = name; this.values = values; }

    public String getName() { return name; }
    public List<T> getPossibleValues() { return values; }

    // Equal by name and values, as in the game, so a property made twice still matches.
    @Override public boolean equals(Object o) { return o instanceof Property<?> p && p.getClass() == getClass() && p.name.equals(name) && p.values.equals(values); }
    @Override public int hashCode() { return name.hashCode() * 31 + values.hashCode(); }
    @Override public String toString() { return name; }
}
