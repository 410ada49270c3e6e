// Stand-in for Minecraft's FriendlyByteBuf: values written in order and read back in order.
package net.minecraft.network;

import java.util.ArrayDeque;

public final class FriendlyByteBuf {
    /**
     * Keeps objects, not bytes, unlike Minecraft's buffer.
     */
    private final ArrayDeque<Object> values = new ArrayDeque<>();

    public void write(Object value) {
        values.add(value);
    }

    @SuppressWarnings("unchecked")
    public <T> T read() {
        return (T) values.remove();
    }

    public void writeVarInt(int value) {
        write(value);
    }

    public int readVarInt() {
        return read();
    }
}
