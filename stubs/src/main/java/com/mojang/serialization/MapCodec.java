// Stand-in for Mojang's MapCodec: encodes a value into fields of a JsonObject and decodes it back.
package com.mojang.serialization;

import com.google.gson.JsonObject;

import java.util.function.BiConsumer;
import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

public interface MapCodec<T> {
    /**
     * Writes straight into a Gson object; Mojang's MapCodec works through DynamicOps instead.
     */
    void encode(T value, JsonObject object);

    T decode(JsonObject object);

    static <T> MapCodec<T> of(BiConsumer<T, JsonObject> encoder, Function<JsonObject, T> decoder) {
        return new MapCodec<>() {
            public void encode(T value, JsonObject object) {
                encoder.accept(value, object);
            }

            public T decode(JsonObject object) {
                return decoder.apply(object);
            }
        };
    }

    default <O> RecordCodecBuilder<O, T> forGetter(Function<O, T> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }
}
