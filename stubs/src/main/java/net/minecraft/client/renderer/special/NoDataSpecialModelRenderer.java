// Stand-in for Minecraft's NoDataSpecialModelRenderer: a special renderer that needs nothing from the stack.
package net.minecraft.client.renderer.special;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Consumer;

import net.minecraft.client.renderer.SubmitNodeCollector;

import org.joml.Vector3fc;

public interface NoDataSpecialModelRenderer extends SpecialModelRenderer {
    void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, int overlay, boolean hasFoil, int outlineColor);

    void getExtents(Consumer<Vector3fc> output);

    interface Unbaked extends SpecialModelRenderer.Unbaked {
    }
}
