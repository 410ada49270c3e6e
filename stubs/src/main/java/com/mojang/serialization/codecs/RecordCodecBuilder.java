// Stand-in for Mojang's RecordCodecBuilder: builds a record's MapCodec from its fields and constructor.
package com.mojang.serialization.codecs;

import java.util.function.BiFunction;
import java.util.function.Function;

import com.mojang.serialization.MapCodec;

public record RecordCodecBuilder<O, F>(MapCodec<F> codec, Function<O, F> getter) {
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    /**
     * Only one- and two-field groups exist here; Mojang's builder offers groups of up to sixteen
     * fields.
     */
    public static final class Instance<O> {
        public <A> Group1<O, A> group(RecordCodecBuilder<O, A> a) {
            return new Group1<>(a);
        }

        public <A, B> Group2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return new Group2<>(a, b);
        }
    }

    public record Group1<O, A>(RecordCodecBuilder<O, A> a) {
        public MapCodec<O> apply(Instance<O> instance, Function<A, O> constructor) {
            return MapCodec.of((value, object) -> a.codec.encode(a.getter.apply(value), object),
                    object -> constructor.apply(a.codec.decode(object)));
        }
    }

    public record Group2<O, A, B>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
        public MapCodec<O> apply(Instance<O> instance, BiFunction<A, B, O> constructor) {
            return MapCodec.of((value, object) -> {
                a.codec.encode(a.getter.apply(value), object);
                b.codec.encode(b.getter.apply(value), object);
            }, object -> constructor.apply(a.codec.decode(object), b.codec.decode(object)));
        }
    }
}
