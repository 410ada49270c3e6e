// Stand-in for Minecraft's SubmitNodeCollector: keeps what was submitted for drawing, posing submitted models first.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderTypes;

public final class SubmitNodeCollector {
    public final List<Submission> submissions;
    private final int order;

    public SubmitNodeCollector() {
        this(new ArrayList<>(), 0);
    }

    private SubmitNodeCollector(List<Submission> submissions, int order) {
        this.submissions = submissions;
        this.order = order;
    }

    public SubmitNodeCollector order(int order) {
        return new SubmitNodeCollector(submissions, order);
    }

    /**
     * The pose stack, colour, sprite, outline and crumbling arguments are ignored here, while
     * Minecraft keeps them for drawing.
     */
    public <S> void submitModel(EntityModel<S> model, S state, PoseStack poseStack, RenderTypes.RenderType renderType, int light, int overlay,
            int color, Object sprite, int outlineColor, Object crumbling) {
        model.setupAnim(state);
        submissions.add(new Submission(model, model.root(), renderType, light, overlay, order));
    }

    public void submitModelPart(ModelPart part, PoseStack poseStack, RenderTypes.RenderType renderType, int light, int overlay,
            Object sprite, int color, Object crumbling, int outlineColor) {
        submissions.add(new Submission(null, part, renderType, light, overlay, order));
    }

    public record Submission(EntityModel<?> model, ModelPart part, RenderTypes.RenderType renderType, int light, int overlay, int order) {
    }
}
