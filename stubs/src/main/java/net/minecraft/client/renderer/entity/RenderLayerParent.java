// Stand-in for Minecraft's RenderLayerParent: a renderer that lends its model to layers.
package net.minecraft.client.renderer.entity;

public interface RenderLayerParent<S, M> {
    M getModel();
}
