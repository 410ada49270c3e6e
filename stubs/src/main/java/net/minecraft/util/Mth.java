// Stand-in for Minecraft's Mth: the float helpers the mod calls.
package net.minecraft.util;

public final class Mth {
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Exact Math.sin here; Minecraft's Mth.sin reads a lookup table.
     */
    public static float sin(float radians) {
        return (float) Math.sin(radians);
    }

    public static float lerp(float delta, float start, float end) {
        return start + delta * (end - start);
    }
}
