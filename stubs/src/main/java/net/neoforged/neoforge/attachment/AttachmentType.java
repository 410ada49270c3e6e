// Stand-in for NeoForge's AttachmentType: a default value, an optional save codec and an optional sync codec.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

import com.mojang.serialization.MapCodec;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class AttachmentType<T> {
    private final Supplier<T> defaultValue;
    private MapCodec<T> serializer;
    private StreamCodec<FriendlyByteBuf, T> syncCodec;

    private AttachmentType(Supplier<T> defaultValue) {
        this.defaultValue = defaultValue;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) {
        return new Builder<>(new AttachmentType<>(defaultValue));
    }

    public Supplier<T> defaultValue() {
        return defaultValue;
    }

    public MapCodec<T> serializer() {
        return serializer;
    }

    public StreamCodec<FriendlyByteBuf, T> syncCodec() {
        return syncCodec;
    }

    public record Builder<T>(AttachmentType<T> type) {
        public Builder<T> serialize(MapCodec<T> serializer) {
            type.serializer = serializer;
            return this;
        }

        public Builder<T> sync(StreamCodec<FriendlyByteBuf, T> syncCodec) {
            type.syncCodec = syncCodec;
            return this;
        }

        /**
         * Gives back the same object the builder edits, so a later serialize or sync call still
         * changes it, unlike NeoForge, whose build makes a new finished type.
         */
        public AttachmentType<T> build() {
            return type;
        }
    }
}
