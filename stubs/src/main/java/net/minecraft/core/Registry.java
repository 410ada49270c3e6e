// Stand-in for Minecraft's Registry: values by id, in registration order.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class Registry<T> {
    public final Identifier key;
    private final Map<Identifier, T> values = new LinkedHashMap<>();

    public Registry(Identifier key) {
        this.key = key;
    }

    public <V extends T> V register(Identifier id, V value) {
        // A duplicate id silently replaces the old value here, while Minecraft's registries reject
        // duplicate keys.
        values.put(id, value);
        return value;
    }

    public T getValue(Identifier id) {
        return values.get(id);
    }

    public Identifier getKey(T value) {
        return values.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    public Map<Identifier, T> entries() {
        return values;
    }
}
