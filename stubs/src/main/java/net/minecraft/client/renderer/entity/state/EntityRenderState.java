// Stand-in for Minecraft's EntityRenderState with NeoForge's render data: what a renderer draws from.
package net.minecraft.client.renderer.entity.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.context.ContextKey;

public class EntityRenderState {
    private final Map<ContextKey<?>, Object> renderData = new HashMap<>();
    public float xRot;
    public float yRot;
    public float walkAnimationPos;
    public float walkAnimationSpeed;
    public boolean hasRedOverlay;
    public int outlineColor;

    public <T> void setRenderData(ContextKey<T> key, T value) {
        renderData.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getRenderData(ContextKey<T> key) {
        return (T) renderData.get(key);
    }
}
