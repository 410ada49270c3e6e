// Stand-in for Mojang's Codec: encodes a value to Gson's JsonElement and decodes it back.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public interface Codec<T> {
    Codec<Boolean> BOOL = of(JsonPrimitive::new, JsonElement::getAsBoolean);
    Codec<Integer> INT = of(JsonPrimitive::new, JsonElement::getAsInt);
    Codec<String> STRING = of(JsonPrimitive::new, JsonElement::getAsString);

    JsonElement encode(T value);

    T decode(JsonElement json);

    static <T> Codec<T> of(Function<T, JsonElement> encoder, Function<JsonElement, T> decoder) {
        return new Codec<>() {
            public JsonElement encode(T value) {
                return encoder.apply(value);
            }

            public T decode(JsonElement json) {
                return decoder.apply(json);
            }
        };
    }

    default Codec<List<T>> listOf() {
        return of(list -> {
            JsonArray array = new JsonArray();
            list.forEach(value -> array.add(encode(value)));
            return array;
        }, json -> {
            List<T> list = new ArrayList<>();
            json.getAsJsonArray().forEach(element -> list.add(decode(element)));
            return list;
        });
    }

    default MapCodec<T> fieldOf(String name) {
        return MapCodec.of((value, object) -> object.add(name, encode(value)), object -> {
            // A missing key throws here; Mojang's codecs report it as an error DataResult instead.
            if (!object.has(name)) {
                throw new IllegalArgumentException("No key " + name + " in " + object);
            }
            return decode(object.get(name));
        });
    }
}
