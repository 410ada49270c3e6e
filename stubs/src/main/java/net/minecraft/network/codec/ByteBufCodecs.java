// Stand-in for Minecraft's ByteBufCodecs: the plain value codecs the mod syncs with.
package net.minecraft.network.codec;

import net.minecraft.network.FriendlyByteBuf;

public final class ByteBufCodecs {
    public static final StreamCodec<FriendlyByteBuf, Boolean> BOOL = plain();
    public static final StreamCodec<FriendlyByteBuf, String> STRING_UTF8 = plain();
    public static final StreamCodec<FriendlyByteBuf, Integer> VAR_INT = plain();

    public static <V> StreamCodec<FriendlyByteBuf, V> plain() {
        return new StreamCodec<>(FriendlyByteBuf::write, FriendlyByteBuf::read);
    }
}
